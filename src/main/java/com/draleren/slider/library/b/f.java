package com.draleren.slider.library.b;

import android.widget.ImageView;

/**
 * How a slide's image is fitted into the slide.
 */
public enum f {
	CenterInside(ImageView.ScaleType.CENTER_INSIDE);

	final ImageView.ScaleType scaleType;

	f(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
