/*
 * Card click handler that opens the page of the app the card currently shows.
 */
package com.draleren.pishbin;

import android.view.View;

class AppClickListener implements View.OnClickListener {
	final AppCardAdapter adapter;

	AppClickListener(final AppCardAdapter outer) {
		this.adapter = outer;
	}

	@Override
	public void onClick(View v) {
		adapter.openAppPage();
	}
}
