package com.draleren.pishbin;

/**
 * Receives the new ScrollState each time the scrolling phase changes.
 */
public interface OnScrollStateChangedListener {
	/**
	 * Called when the {@link ScrollState} is changed.
	 */
	public void onScrollStateChanged(ScrollState scrollState);
}
