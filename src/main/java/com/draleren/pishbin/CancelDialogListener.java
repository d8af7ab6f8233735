/*
 * Closes the GPS-off alert when its close button is pressed, by cancelling the dialog that
 * CompassFragment keeps in its gpsDialog field.
 */
package com.draleren.pishbin;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final GpsDisabledDialogListener dialogListener;

    CancelDialogListener(GpsDisabledDialogListener gpsDisabledDialogListener) {
        this.dialogListener = gpsDisabledDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.dialogListener.fragment.gpsDialog.cancel();
    }
}
