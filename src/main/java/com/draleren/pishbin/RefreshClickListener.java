/*
 * Refresh handler: it starts the refresh icon's rotation, then shows another random card through
 * shuffleCard.
 */
package com.draleren.pishbin;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final AppCardAdapter adapter;

	RefreshClickListener(final AppCardAdapter outer) {
		this.adapter = outer;
	}

	@Override
	public void onClick(View v) {
		AppUtils.startRotation(adapter.context, adapter.refreshView);
		adapter.shuffleCard();
	}
}
