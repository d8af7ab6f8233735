/*
 * Runnable wrapper that asks the list view for a new layout pass.
 */
package com.draleren.pishbin;

class LayoutRequester implements Runnable {
	final HorizontalListView listView;

	LayoutRequester(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override public void run() {
		listView.requestLayout();
	}
}
