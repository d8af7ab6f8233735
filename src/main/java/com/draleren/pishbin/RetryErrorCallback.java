package com.draleren.pishbin;

/**
 * a() shows the fragment's error dialog. b() and c() ignore their exception.
 */
class RetryErrorCallback implements com.draleren.a.p {
	final WeatherFragment owner;

	RetryErrorCallback(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void a(Exception exception) {
		this.owner.showErrorDialog();
	}

	@Override
	public void b(Exception exception) {
	}

	@Override
	public void c(Exception exception) {
	}
}
