/*
 * Passes every touch event into the list's gesture detector and reports whether the detector
 * consumed it.
 */
package com.draleren.pishbin;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
	final HorizontalListView listView;

	HorizontalTouchListener(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override public boolean onTouch(final View view, final MotionEvent event) {
		return listView.gestureDetector.onTouchEvent(event);
	}
}
