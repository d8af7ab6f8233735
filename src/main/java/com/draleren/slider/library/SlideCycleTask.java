/*
 * The task reposts itself on every run, so cycling continues until stopAutoCycle removes it.
 */
package com.draleren.slider.library;

/** Moves the slider to its next slide (after the last, back to the first) and posts itself again. */
class SlideCycleTask implements Runnable {
	final SliderLayout owner;

	SlideCycleTask(SliderLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int next = owner.pager.getCurrentItem() + 1;
		if (owner.slides.size() > 1) {
			// With 3 slides on item 2, next is 3, so the pager jumps to item 0 without a smooth
			// scroll.
			owner.pager.setCurrentItem(next % owner.slides.size(), next < owner.slides.size());
		}
		owner.handler.postDelayed(this, owner.duration);
	}
}
