package com.farsitel.bazaar.standin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.store.updatecheck.UpdateCheckServiceStub;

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
		final Context context = getApplicationContext();
		return new UpdateCheckServiceStub() {
			@Override
			public long getVersionCode(String packageName) {
				long published = StoreBillingService.store(context).getLong("version:" + packageName, -1);
				if (published >= 0)
					return published;
				try {
					return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}
		};
	}
}
