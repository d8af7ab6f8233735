/*
 * Serves the confirm button of the GPS-off dialog: it opens the system location settings screen,
 * then cancels the dialog through the fragment's gpsDialog field.
 */
package com.draleren.pishbin;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenLocationSettingsListener implements View.OnClickListener {
    final GpsDisabledDialogListener dialogListener;

    OpenLocationSettingsListener(GpsDisabledDialogListener gpsDisabledDialogListener) {
        this.dialogListener = gpsDisabledDialogListener;
    }

    @Override
    public void onClick(View view) {
        this.dialogListener.fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        this.dialogListener.fragment.gpsDialog.cancel();
    }
}
