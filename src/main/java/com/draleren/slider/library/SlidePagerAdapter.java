/*
 * A PagerAdapter that reads SliderLayout.slides directly; each page's key object is the slide's
 * own view.
 */
package com.draleren.slider.library;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The slider's pages: the view of each slide. */
class SlidePagerAdapter extends PagerAdapter {
	final SliderLayout owner;

	SlidePagerAdapter(SliderLayout owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.slides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so matching is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getView caches its view, so a destroyed page's view is added again when the page
		// returns.
		View view = owner.slides.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
