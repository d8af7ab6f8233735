package com.draleren.pishbin;

import android.view.View;

/**
 * Tapping the GPS button opens one of the two dialogs through showGpsDialog.
 */
class GpsButtonClickListener2 implements View.OnClickListener {
    final OghatFragment owner;

    GpsButtonClickListener2(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showGpsDialog();
    }
}
