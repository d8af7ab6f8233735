/*
 * Select listener that ignores every selection; it is the adapter's default.
 */
package com.draleren.filechooser;

import java.io.File;

class NoOpSelectListener implements SelectListener {
	@Override
	public void onSelect(int position, File item) {
		// No-op
	}
}
