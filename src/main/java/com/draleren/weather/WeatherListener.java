package com.draleren.weather;

/**
 * Receives the answer of one query on the main thread: the weather, or null when the query failed.
 */
public interface WeatherListener {
    void onWeatherResult(WeatherResult weatherResult);
}
