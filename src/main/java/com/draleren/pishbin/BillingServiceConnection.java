/*
 * Bridges the billing service binding to Base: on connect it stores the typed billing interface on
 * the owner, refreshes purchases and starts owner.idleRunnable on a new thread, and on disconnect
 * it clears that reference again.
 */
package com.draleren.pishbin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
	final Base owner;

	BillingServiceConnection(Base owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		owner.billingService = IInAppBillingService.Stub.asInterface(service);
		owner.refreshPurchases();
		new Thread(owner.idleRunnable).start();
	}
	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		owner.billingService = null;
	}
}
