/*
 * On any touch of the scroll view, stops the slider's auto-cycle and sets the fragment's flag so
 * that the next refresh tick restarts cycling.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchPauseListener implements View.OnTouchListener {
	final PishnahadFragment fragment;
	TouchPauseListener(PishnahadFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	fragment.userTouched=true;
    	fragment.slider.stopAutoCycle();
		// Returning false leaves the event unconsumed, so the scroll view still handles it and
		// scrolls.
		return false;
	}
}
