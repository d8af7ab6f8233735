/*
 * Maps the slider's own name to the platform ImageView.ScaleType that TextSliderView.getView sets
 * when one is chosen.
 */
package com.draleren.slider.library.SliderTypes;

import android.widget.ImageView;

/**
 * How a slide's image is fitted into the slide.
 */
public enum ScaleType {
	CenterInside(ImageView.ScaleType.CENTER_INSIDE);

	final ImageView.ScaleType scaleType;

	ScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
