/*
 * Check listener that ignores every event; it is the adapter's default.
 */
package com.draleren.filechooser;

class NoOpCheckListener implements CheckListener {
	@Override
	public void onCheckChanged(int position, boolean isChecked) {
		// No-op
	}
}
