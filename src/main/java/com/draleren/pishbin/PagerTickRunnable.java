/*
 * Runs one refresh of the fragment's current slide each time it is posted to the fragment's
 * handler.
 */
package com.draleren.pishbin;

class PagerTickRunnable implements Runnable {
	final PishnahadFragment fragment;
	PagerTickRunnable(PishnahadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshCurrentSlide();
	}
}
