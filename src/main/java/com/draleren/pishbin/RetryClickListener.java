package com.draleren.pishbin;

import android.view.View;

/**
 * Retry Click Listener
 * 
 * Reloads the weather data from GPS and shows the loading dialog.
 */
class RetryClickListener implements View.OnClickListener {
	
	final WeatherFragment owner;
	
	RetryClickListener(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onClick(View view) {
		// The GPS load starts first, then the loading dialog is shown.
		this.owner.loadWeatherFromGps();
		this.owner.showLoadingDialog();
	}
}
