package com.draleren.pishbin;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups one label, one icon and two multi-style texts with a ForecastAdapter reference.
 */
class HelpItemHolder {
    TextView label;
    ImageView icon;
    MultiStyleTextView bodyText;
    MultiStyleTextView detailText;
    final ForecastAdapter adapter;

    HelpItemHolder(ForecastAdapter forecastAdapter) {
        this.adapter = forecastAdapter;
    }
}
