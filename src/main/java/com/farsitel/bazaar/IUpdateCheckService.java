package com.farsitel.bazaar;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app store's update-check contract (the client side of its AIDL interface): the version code
 * the store offers for a package. UpdateCheckServiceStub turns the store's binder into it.
 */
public interface IUpdateCheckService extends IInterface {

	long getVersionCode(String packageName) throws RemoteException;
}
