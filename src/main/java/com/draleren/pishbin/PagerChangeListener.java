package com.draleren.pishbin;

import android.support.v4.view.bv;

class PagerChangeListener implements bv {
	final Base owner;

	PagerChangeListener(Base owner) {
		this.owner = owner;
	}
	@Override
	public void b(int position) {

	}

	@Override
	public void a(int position) {
		//enables to page
		Base.pager.setPagingEnabled(true);
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

	}
}
