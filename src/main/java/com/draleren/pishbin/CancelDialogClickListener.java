/*
 * Cancels the dialog held as gpsDialog, reached through the owning listener's own owner, when its
 * cancel view is clicked.
 */
package com.draleren.pishbin;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final PrayerGpsDisabledDialogListener owner;

    CancelDialogClickListener(PrayerGpsDisabledDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.gpsDialog.cancel();
    }
}
