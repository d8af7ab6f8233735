/*
 * Opens the system location source settings so the user can turn location on, then cancels the
 * dialog held as gpsDialog on the owner's owner.
 */
package com.draleren.pishbin;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class GoToSettingsClickListener implements View.OnClickListener {
    final PrayerGpsDisabledDialogListener owner;

    GoToSettingsClickListener(PrayerGpsDisabledDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        owner.owner.gpsDialog.cancel();
    }
}
