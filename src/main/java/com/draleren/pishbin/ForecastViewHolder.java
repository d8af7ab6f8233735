/*
 * Groups two styled text views, a day label and an icon for one forecast row, plus the owning
 * adapter.
 */
package com.draleren.pishbin;

import android.widget.ImageView;
import android.widget.TextView;

class ForecastViewHolder {
	final ForecastDialogAdapter adapter;

	ForecastViewHolder(ForecastDialogAdapter adapter) {
		this.adapter = adapter;
	}

	MultiStyleTextView temp;
	MultiStyleTextView weather;
	TextView day;
	ImageView icon;
}
