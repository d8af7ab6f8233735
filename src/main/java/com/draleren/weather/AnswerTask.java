/*
 * Delivers one query's answer on the main thread, where WeatherFetcher.answer posts it. The
 * error's type picks the error callback: an IOException is a connection error, a JSONException a
 * parse error, and anything else a request error. The listener then always gets the result, which
 * is null on failure.
 */
package com.draleren.weather;

import org.json.JSONException;

import java.io.IOException;

/** Runs on the main thread: tells the error listener of a failure, then gives the listener the result. */
class AnswerTask implements Runnable {
    final WeatherFetcher owner;
    final WeatherResult result;
    final Exception error;
    final WeatherListener listener;

    AnswerTask(WeatherFetcher owner, WeatherResult result, Exception error, WeatherListener listener) {
        this.owner = owner;
        this.result = result;
        this.error = error;
        this.listener = listener;
    }

    @Override
    public void run() {
        WeatherErrorListener errors = owner.errorListener;
        if (error != null && errors != null) {
            if (error instanceof IOException) errors.onConnectionError(error);
            else if (error instanceof JSONException) errors.onParseError(error);
            else errors.onRequestError(error);
        }
        listener.onWeatherResult(result);
    }
}
