package com.draleren.pishbin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.billing.inapp.aidl.BillingServiceStub;

class BillingServiceConnection implements ServiceConnection {
	final Base owner;

	BillingServiceConnection(Base owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		owner.billingService = BillingServiceStub.asInterface(service);
		owner.refreshPurchases();
		new Thread(owner.idleRunnable).start();
	}
	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		owner.billingService = null;
	}
}
