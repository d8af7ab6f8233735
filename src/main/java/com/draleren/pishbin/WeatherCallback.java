/*
 * Receives weather request, parse and connection errors. Every handler body is empty, so each
 * error is dropped without any change to the held Update.
 */
package com.draleren.pishbin;

import com.draleren.weather.WeatherErrorListener;

class WeatherCallback implements WeatherErrorListener {
    final Update update;
    WeatherCallback(Update update){
        this.update = update;
    }

    @Override
    public void onRequestError(Exception e) {

    }

    @Override
    public void onParseError(Exception e) {

    }

    @Override
    public void onConnectionError(Exception e) {

    }


}
