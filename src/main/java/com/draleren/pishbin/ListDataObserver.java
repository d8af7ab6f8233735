package com.draleren.pishbin;

import android.database.DataSetObserver;

/**
 * Relays adapter notifications to the list view. A change only flags dataChanged and lays out
 * again; invalidation resets the view first.
 */
class ListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	ListDataObserver(final HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * The adapter is tasked to make an update. It is important to update some internal properties to equal to the new adapter.
	 */
	@Override public void onChanged() {
		listView.dataChanged = true;
		listView.lowDataNotified = false;
		listView.releasePressedChild();
		listView.invalidate();
		listView.requestLayout();
	}

	/**
	 * The adapter is no longer useful. This means we need to reset the internal list.
	 */
	@Override public void onInvalidated() {
		listView.lowDataNotified = false;
		listView.releasePressedChild();
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
