package com.draleren.pishbin;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final MoonFragment fragment;

	NextClickListener(final MoonFragment outer) {
		this.fragment = outer;
	}

	@Override
	public void onClick(View v) {
		// Advances the moon view, then reads its new code so the texts follow the displayed phase.
		fragment.mainView.next();
		fragment.currentPhase = fragment.mainView.getMoonCode();
		fragment.showMoonInfo(fragment.currentPhase);
	}
}
