package com.draleren.pishbin;

import android.view.View;

/**
 * Resets gpsButton to unchecked whenever its isChecked() returns true. The flag argument is ignored.
 */
class LocationShineListener implements com.draleren.shinebutton.OnCheckStateChangeListener {

	final WeatherFragment owner;

	LocationShineListener(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onCheckStateChanged(View view, boolean isChecked) {
		if (this.owner.gpsButton.isChecked())
			this.owner.gpsButton.setChecked(false);
	}
}
