/*
 * Posted by requestByGps FIX_TIMEOUT_MS after asking for updates, and removed by the first fix.
 * When it runs it unregisters the fix listener and answers with a plain Exception, which
 * AnswerTask reports as a request error before the listener gets null.
 */
package com.draleren.weather;

import android.location.LocationManager;

/** No fix came in time: stops the fix listener's updates and answers location-not-found. */
class FixTimeoutTask implements Runnable {
    final WeatherFetcher owner;
    final LocationManager lm;
    final FirstFixListener fixListener;
    final WeatherListener listener;

    FixTimeoutTask(WeatherFetcher owner, LocationManager lm, FirstFixListener fixListener, WeatherListener listener) {
        this.owner = owner;
        this.lm = lm;
        this.fixListener = fixListener;
        this.listener = listener;
    }

    @Override
    public void run() {
        lm.removeUpdates(fixListener);
        owner.answer(null, new Exception("no location fix"), listener);
    }
}
