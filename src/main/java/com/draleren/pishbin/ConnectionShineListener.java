package com.draleren.pishbin;

import android.view.View;

/**
 * Connection onStateChange Listener
 * 
 * Resets the connection button to unchecked whenever it is checked.
 */
class ConnectionShineListener implements com.draleren.shinebutton.OnCheckStateChangeListener {
	final WeatherFragment owner;

	ConnectionShineListener(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onCheckStateChanged(View view, boolean isChanged) {
		// The flag argument is ignored. The button is reset whenever its isChecked() returns true.
		if (this.owner.searchButton.isChecked()) {
			this.owner.searchButton.setChecked(false);
		}
	}
}
