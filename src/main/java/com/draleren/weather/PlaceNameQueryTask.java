/*
 * Worker-thread body for a place-name query: it passes the prepared URL to WeatherFetcher.query
 * with no address, so the result's getAddress stays null.
 */
package com.draleren.weather;

/** Runs on the query's thread: asks for the weather of a place as typed. */
class PlaceNameQueryTask implements Runnable {
    final WeatherFetcher owner;
    final String url;
    final WeatherListener listener;

    PlaceNameQueryTask(WeatherFetcher owner, String url, WeatherListener listener) {
        this.owner = owner;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.query(url, null, listener);
    }
}
