/*
 * Page listener that turns paging back on through the static Base.pager whenever a page is
 * selected; the scroll callbacks are ignored.
 */
package com.draleren.pishbin;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final Base owner;

	PagerChangeListener(Base owner) {
		this.owner = owner;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		//enables to page
		Base.pager.setPagingEnabled(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
