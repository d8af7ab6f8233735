/*
 * Once the update-check service binds, stores its interface on the shared Base and writes this
 * app's installed version code and name through Base's preferences editor. It then asks the
 * service for the latest version code and saves it as NewVersionCode only when it is higher.
 * Disconnecting clears the interface on Base.
 */
package com.draleren.pishbin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.farsitel.bazaar.IUpdateCheckService;

import java.util.List;

class UpdateServiceConnection implements ServiceConnection {
	
	final Base base;
	
	UpdateServiceConnection(Base base) {
		this.base = base;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.base.updateCheckService = IUpdateCheckService.Stub.asInterface(service);
		List<PackageInfo> packList = this.base.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
		int index = 0;
		// Takes the installed package whose name is this app's package name.
		for (int i=0; i < packList.size(); i++) {
			if (packList.get(i).packageName.equals(this.base.getPackageName())) {
				index = i;
				break;
			}
		}
		// If no package matches, index stays 0 and the first installed package's version data is
		// used.
		PackageInfo pinfo = packList.get(index);
		int oldcode = pinfo.versionCode;
		this.base.prefsEditor.putInt("CurrentVersionCode", oldcode);
		this.base.prefsEditor.commit();
		this.base.prefsEditor.putString("VersionName", pinfo.versionName);
		this.base.prefsEditor.commit();
		try {
			// When the service's code is not higher, NewVersionCode keeps any earlier value;
			// failures of the remote call are only printed.
			int newcode = (int) this.base.updateCheckService.getVersionCode(this.base.getPackageName());
			if (newcode > oldcode) {
				this.base.prefsEditor.putInt("NewVersionCode", newcode);
				this.base.prefsEditor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		Log.e("UpdateCheckMemory", "onServiceConnected(): Connected");
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.base.updateCheckService = null;
		Log.e("UpdateCheckMemory", "onServiceDisconnected(): Disconnected");
	}
}
