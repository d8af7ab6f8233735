package com.draleren.weather;

/**
 * Tells why a query failed, on the main thread, just before the listener gets null.
 */
public interface WeatherErrorListener {
    /** The service could not be reached or broke off. */
    void onConnectionError(Exception e);

    /** The service's answer could not be read. */
    void onParseError(Exception e);

    /** No place was found: no location fix, or the service knows no such place. */
    void onRequestError(Exception e);
}
