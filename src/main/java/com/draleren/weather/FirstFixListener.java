/*
 * Location callback that requestByGps registers with every enabled provider when none has a last
 * known location; the first fix from any of them ends the wait. It owns the FixTimeoutTask that is
 * posted on the main handler. The two cancel each other: a fix removes the timeout, and the
 * timeout removes the updates.
 */
package com.draleren.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Waits for a first location fix: the first one stops the updates and the timeout, then asks for
 * the weather there. Its timeout gives up when no fix comes.
 */
class FirstFixListener implements LocationListener {
    final WeatherFetcher owner;
    final Context context;
    final LocationManager lm;
    final Handler main;
    final WeatherListener listener;
    final FixTimeoutTask timeout;

    FirstFixListener(WeatherFetcher owner, Context context, LocationManager lm, Handler main, WeatherListener listener) {
        this.owner = owner;
        this.context = context;
        this.lm = lm;
        this.main = main;
        this.listener = listener;
        timeout = new FixTimeoutTask(owner, lm, this, listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        // One removeUpdates call drops this listener from every provider it was registered with,
        // so fixes from the other provider are not delivered later.
        lm.removeUpdates(this);
        main.removeCallbacks(timeout);
        owner.queryAt(context, location, listener);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
