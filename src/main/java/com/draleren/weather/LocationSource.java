/*
 * WeatherFetcher stores this as its search mode; GPS is the default.
 */
package com.draleren.weather;

/**
 * How a query finds its place: the device's location, or a typed place name.
 */
public enum LocationSource {
    GPS,
    PLACE_NAME
}
