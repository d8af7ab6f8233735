/*
 * Only the adapter reference is fixed, by the constructor; the view fields are filled in after
 * construction.
 */
package com.draleren.pishbin;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups the day label, icon, temperature and weather texts of one ForecastAdapter row.
 */
class ForecastItemHolder {
    TextView day;
    ImageView icon;
    MultiStyleTextView temp;
    MultiStyleTextView weather;
    final ForecastAdapter adapter;

    ForecastItemHolder(ForecastAdapter forecastAdapter) {
        this.adapter = forecastAdapter;
    }
}
