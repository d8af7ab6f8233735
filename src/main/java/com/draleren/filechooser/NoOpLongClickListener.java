/*
 * Used where no long-click action is wanted; false reports the press as not handled.
 */
package com.draleren.filechooser;

import java.io.File;

/**
 * Default long-click handler; always returns false for every item.
 */
class NoOpLongClickListener implements ItemLongClickListener {
	@Override
	public boolean onItemLongClick(int position, File item) { return false; }
}
