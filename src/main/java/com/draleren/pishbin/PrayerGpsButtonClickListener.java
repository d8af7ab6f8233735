/*
 * Holds no state of its own and hands every tap on the GPS button to the owning fragment's
 * showGpsDialog.
 */
package com.draleren.pishbin;

import android.view.View;

/**
 * Tapping the GPS button opens one of the two dialogs through showGpsDialog.
 */
class PrayerGpsButtonClickListener implements View.OnClickListener {
    final OghatFragment owner;

    PrayerGpsButtonClickListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showGpsDialog();
    }
}
