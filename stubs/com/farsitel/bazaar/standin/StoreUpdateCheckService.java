/*
 * Stores a published version code under version:package in the billing records' preferences, which
 * UpdateCheckBinder reads first.
 */
package com.farsitel.bazaar.standin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app store's update-check service (the store is an outside program that cannot be
 * had here). The host offers it for the store's bind intent
 * com.farsitel.bazaar.service.UpdateCheckService.BIND. It reports the installed version of a
 * package, or the newer one a test's own call to setNewerVersion published; -1 for a package that
 * is not installed.
 */
public class StoreUpdateCheckService extends Service {

	/** The store now offers versionCode of packageName. */
	public static void setNewerVersion(Context context, String packageName, long versionCode) {
		StoreBillingService.store(context).edit().putLong("version:" + packageName, versionCode).commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new UpdateCheckBinder(this, getApplicationContext());
	}
}
