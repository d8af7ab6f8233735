/*
 * A published version of 0 or more wins; otherwise the installed versionCode is returned, or -1 if
 * the package is not installed.
 */
package com.farsitel.bazaar.standin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.farsitel.bazaar.IUpdateCheckService;

/**
 * The update-check service's binder (part of the store stand-in, see StoreUpdateCheckService): the
 * published version of a package, else the installed one, else -1.
 */
class UpdateCheckBinder extends IUpdateCheckService.Stub {
	final StoreUpdateCheckService owner;
	final Context context;

	UpdateCheckBinder(StoreUpdateCheckService owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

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
}
