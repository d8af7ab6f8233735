package com.draleren.pishbin;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {

    final WeatherFragment owner;

    NoOpClickListener(WeatherFragment fragment) {
        this.owner = fragment;
    }

    /**
     * A click leaves all fragment and dialog state unchanged.
     */
    @Override
    public void onClick(View view) {
        // Intentionally does nothing.
    }

}
