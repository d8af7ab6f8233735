package com.draleren.viewpagerindicator;

/**
 * How TitlePageIndicator marks the current title on its footer line.
 */
public enum IndicatorStyle {
	/** A small triangle on the footer line under the current title. */
	Triangle
}
