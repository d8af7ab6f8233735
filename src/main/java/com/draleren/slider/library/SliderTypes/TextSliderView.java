/*
 * A builder-style slide: description, image and setScaleType store their values and return this.
 * getView builds a FrameLayout from those values once, and SlidePagerAdapter adds it to the pager.
 * getDescriptionView hands the caption TextView to SliderLayout for the caption animation.
 */
package com.draleren.slider.library.SliderTypes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A slide of SliderLayout: an image with a caption strip along its bottom edge.
 */
public class TextSliderView {
	private final Context context;
	private String description;
	private int imageRes;
	private ScaleType scale;
	private View view;
	private TextView descriptionView;

	public TextSliderView(Context context) {
		this.context = context;
	}

	/** Caption. */
	public TextSliderView description(String description) {
		this.description = description;
		return this;
	}

	/** Image, a drawable resource. */
	public TextSliderView image(int imageRes) {
		this.imageRes = imageRes;
		return this;
	}

	/** How the image is fitted. */
	public TextSliderView setScaleType(ScaleType scale) {
		this.scale = scale;
		return this;
	}

	/** The slide's view, made on first use. */
	public View getView() {
		// The view is built once and cached, so setters called after the first getView do not
		// change what is shown.
		if (view == null) {
			FrameLayout frame = new FrameLayout(context);
			ImageView image = new ImageView(context);
			if (scale != null) {
				image.setScaleType(scale.scaleType);
			}
			// imageRes is 0 when image() was never called.
			image.setImageResource(imageRes);
			frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			descriptionView = new TextView(context);
			descriptionView.setText(description);
			descriptionView.setTextColor(0xFFFFFFFF);
			descriptionView.setBackgroundColor(0x77000000);
			// The padding is 8 dp, converted with the screen density.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			descriptionView.setPadding(pad, pad, pad, pad);
			// Without a caption the strip is GONE and takes no space.
			descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
			// Bottom gravity over a full-size image lays the caption strip across the image's
			// lower edge.
			frame.addView(descriptionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			view = frame;
		}
		return view;
	}

	/** The caption view, or null before getView() or without a caption. */
	public View getDescriptionView() {
		return description == null ? null : descriptionView;
	}
}
