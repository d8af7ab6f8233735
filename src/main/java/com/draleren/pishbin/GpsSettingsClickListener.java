package com.draleren.pishbin;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * GPS click listener
 * 
 * Opens the system location settings or data settings depending on which
 * provider is disabled, then cancels the error dialog.
 */
class GpsSettingsClickListener implements View.OnClickListener {

	/**
	 * The dialog listener. Its owner is the fragment that starts activities and holds errorDialog.
	 */
	final FailDialogShowListener owner;
	private final boolean gpsEnabled;
	private final boolean networkConnected;

	GpsSettingsClickListener(FailDialogShowListener failDialogShowListener,
			boolean enabled, boolean connectionEnabled) {
		this.owner = failDialogShowListener;
		this.gpsEnabled = enabled;
		this.networkConnected = connectionEnabled;
	}

	@Override
	public void onClick(View view) {
		// GPS takes precedence. With both off, only the location settings open.
		if (!this.gpsEnabled) {
			// Open GPS settings
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			this.owner.owner.startActivity(intent);
		} else {
			if (!this.networkConnected) {
				Intent intent = new Intent();
				// Explicit component in the system Settings app. "$" names a nested activity
				// class.
				intent.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.Settings$DataUsageSummaryActivity"));
				this.owner.owner.startActivity(intent);
			}
		}
		// The dialog is cancelled in every branch, including when nothing was opened.
		this.owner.owner.errorDialog.cancel();
	}
}
