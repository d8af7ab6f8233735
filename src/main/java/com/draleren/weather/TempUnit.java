/*
 * Has a single value, which WeatherFetcher holds by default.
 */
package com.draleren.weather;

/**
 * Temperature unit asked of the weather service; the service answers in degrees Celsius.
 */
public enum TempUnit {
    CELSIUS
}
