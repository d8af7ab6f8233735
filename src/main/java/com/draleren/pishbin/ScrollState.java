package com.draleren.pishbin;

/**
 * Scroll phases. The gesture listener's onScroll sets SCROLL_STATE_TOUCH_SCROLL.
 */
public enum ScrollState {
	/**
	 * The view is not scrolling.
	 */
	SCROLL_STATE_IDLE,
	/**
	 * The view is scrolling while the user touches it.
	 */
	SCROLL_STATE_TOUCH_SCROLL,
	/**
	 * The view is moving after a fling.
	 */
	SCROLL_STATE_FLING;
}
