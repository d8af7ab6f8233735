/*
 * Calls updateMoon, which posts this same task again after 1000 ms.
 */
package com.draleren.pishbin;

class MoonUpdateTask implements Runnable {
	final MoonFragment fragment;

	MoonUpdateTask(final MoonFragment outer) {
		this.fragment = outer;
	}

	@Override
	public void run() {
		fragment.updateMoon();
	}
}
