/*
 * Every setter stores its value and calls restyle, which gives each child dot a new oval drawable
 * and layout params built from the current sizes and padding. setCount rebuilds the children, and
 * setCurrent only moves the highlight. Settings may arrive before setCount and take effect once
 * the dots exist.
 */
package com.draleren.slider.library.Indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under SliderLayout's slides, one per slide; the current slide's dot is bigger and
 * brighter.
 */
public class PagerIndicator extends LinearLayout {
	private int padLeft, padTop, padRight, padBottom;
	private float defaultWidth, defaultHeight, selectedWidth, selectedHeight;
	private int current;

	public PagerIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		float density = context.getResources().getDisplayMetrics().density;
		// The defaults are in dp: at density 2 that is 6 px around each dot, 12 px dots and a 16
		// px current dot.
		padLeft = padTop = padRight = padBottom = (int) (3 * density);
		defaultWidth = defaultHeight = 6 * density;
		selectedWidth = selectedHeight = 8 * density;
	}

	/** Space around each dot. */
	public void setIndicatorPadding(int left, int top, int right, int bottom, Unit unit) {
		padLeft = (int) unit.toPx(left);
		padTop = (int) unit.toPx(top);
		padRight = (int) unit.toPx(right);
		padBottom = (int) unit.toPx(bottom);
		restyle();
	}

	/** Size of the dots of the other slides. */
	public void setDefaultIndicatorSize(float width, float height, Unit unit) {
		defaultWidth = unit.toPx(width);
		defaultHeight = unit.toPx(height);
		restyle();
	}

	/** Size of the current slide's dot. */
	public void setSelectedIndicatorSize(float width, float height, Unit unit) {
		selectedWidth = unit.toPx(width);
		selectedHeight = unit.toPx(height);
		restyle();
	}

	/** Called by SliderLayout when slides are added. */
	public void setCount(int count) {
		// The old dots are dropped and count new ones are made, so repeated calls never add to
		// earlier dots.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			addView(new View(getContext()));
		}
		restyle();
	}

	/** Called by SliderLayout when a slide comes into place. */
	public void setCurrent(int position) {
		// A position outside 0..count-1 matches no dot, so none is highlighted.
		current = position;
		restyle();
	}

	private void restyle() {
		for (int i = 0; i < getChildCount(); i++) {
			boolean selected = i == current;
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(selected ? 0xFFFFFFFF : 0x88FFFFFF);
			// Float sizes are truncated to whole pixels here.
			LayoutParams params = new LayoutParams((int) (selected ? selectedWidth : defaultWidth), (int) (selected ? selectedHeight : defaultHeight));
			params.setMargins(padLeft, padTop, padRight, padBottom);
			View child = getChildAt(i);
			child.setBackgroundDrawable(dot);
			child.setLayoutParams(params);
		}
	}
}
