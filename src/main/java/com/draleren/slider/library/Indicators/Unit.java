/*
 * PagerIndicator's setters pass every size and padding through toPx before storing it.
 */
package com.draleren.slider.library.Indicators;

/**
 * Unit of the sizes given to PagerIndicator.
 */
public enum Unit {
	/** Pixels: values are used as they are. */
	Px;

	float toPx(float value) {
		return value;
	}
}
