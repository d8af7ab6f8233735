package com.draleren.pishbin;

import com.draleren.weather.WeatherErrorListener;

/**
 * onConnectionError() shows the fragment's error dialog. onParseError() and onRequestError() ignore their exception.
 */
class RetryErrorCallback implements WeatherErrorListener {
	final WeatherFragment owner;

	RetryErrorCallback(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onConnectionError(Exception exception) {
		this.owner.showErrorDialog();
	}

	@Override
	public void onParseError(Exception exception) {
	}

	@Override
	public void onRequestError(Exception exception) {
	}
}
