/*
 * Each constant holds a horizontal and a vertical RelativeLayout rule; place adds both, and
 * SliderLayout.setPresetIndicator applies the params to its indicator.
 */
package com.draleren.slider.library;

import android.widget.RelativeLayout;

/**
 * Where SliderLayout puts its page indicator.
 */
public enum PresetIndicators {
	Center_Bottom(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);

	private final int horizontalRule;
	private final int verticalRule;

	PresetIndicators(int horizontalRule, int verticalRule) {
		this.horizontalRule = horizontalRule;
		this.verticalRule = verticalRule;
	}

	void place(RelativeLayout.LayoutParams params) {
		params.addRule(horizontalRule);
		params.addRule(verticalRule);
	}
}
