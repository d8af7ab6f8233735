/*
 * Second stage of a location query, run on the worker thread that queryAt starts. It turns the
 * location into at most one Address with the platform Geocoder, then hands the coordinate URL,
 * already built by queryAt, and that address to WeatherFetcher.query, which fetches and answers on
 * the main thread.
 */
package com.draleren.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Runs on the query's thread: geocodes the location, then asks for the weather at its coordinates. */
class CoordinatesQueryTask implements Runnable {
    final WeatherFetcher owner;
    final Context context;
    final Location location;
    final String url;
    final WeatherListener listener;

    CoordinatesQueryTask(WeatherFetcher owner, Context context, Location location, String url, WeatherListener listener) {
        this.owner = owner;
        this.context = context;
        this.location = location;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays null when the geocoder finds nothing or fails, so the result simply carries no
        // address.
        Address address = null;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) address = found.get(0);
        } catch (IOException e) {
            // The place name is only shown; the weather is asked by coordinates anyway.
        }
        owner.query(url, address, listener);
    }
}
