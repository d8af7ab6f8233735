/*
 * Runnable wrapper that calls owner.launchPendingPurchase when run.
 */
package com.draleren.pishbin;

class RefreshTask implements Runnable {
	final Base owner;

	RefreshTask(Base owner) {
		this.owner = owner;
	}
	@Override
	public void run()
	{
		owner.launchPendingPurchase();
	}
}
