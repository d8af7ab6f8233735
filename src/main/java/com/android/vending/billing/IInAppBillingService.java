/*
 * Carries four billing calls to the app store's service over a binder. A caller passes the store's
 * binder to Stub.asInterface and gets either the local implementation or a Proxy. Each Proxy
 * method writes the interface token, apiVersion and packageName, then its own arguments, transacts
 * with that call's code and reads back a Bundle or an int. On the service side, Stub.onTransact
 * checks the token and reads the arguments in the same order, so Proxy's write order and
 * onTransact's read order must stay matched. A Bundle crosses as an int flag, 0 for null and 1 for
 * present, followed by the bundle itself.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app store's in-app billing contract (the client side of its AIDL interface), with the calls
 * this app makes. Stub turns the store's binder into this interface.
 */
public interface IInAppBillingService extends IInterface {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	/**
	 * Returns the int the service wrote into the reply; this is the only call whose result is not
	 * a Bundle.
	 */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken)
			throws RemoteException;

	/**
	 * The binder side of the store's billing AIDL interface, written by hand in the shape of AIDL
	 * output: a service implements it, and asInterface turns a binder back into the interface (the
	 * object itself in-process, a proxy that transacts across processes).
	 */
	public static abstract class Stub extends Binder implements IInAppBillingService {
		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * onTransact; asInterface also uses it as the key to find a local object, so both ends
		 * must use the same string.
		 */
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		/**
		 * Codes start one above FIRST_CALL_TRANSACTION, so that value itself is never sent;
		 * onTransact dispatches on the number alone, so both ends must agree on each one.
		 */
		static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface
			// returns it to callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// In the same process the binder returns the Stub itself and calls are direct; across
			// processes it returns null and a Proxy is built.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IInAppBillingService)
				return (IInAppBillingService) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION asks for the descriptor and carries no interface token, so it
			// is answered before any enforceInterface.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			Bundle result;
			switch (code) {
			case TRANSACTION_getSkuDetails:
				// Throws SecurityException when the caller's token differs from DESCRIPTOR, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				result = getSkuDetails(data.readInt(), data.readString(), data.readString(), readBundle(data));
				// The no-exception header goes first because Proxy.call runs readException before
				// it reads anything else.
				reply.writeNoException();
				writeBundle(reply, result);
				return true;
			case TRANSACTION_getBuyIntent:
				data.enforceInterface(DESCRIPTOR);
				result = getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				writeBundle(reply, result);
				return true;
			case TRANSACTION_getPurchases:
				data.enforceInterface(DESCRIPTOR);
				result = getPurchases(data.readInt(), data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				writeBundle(reply, result);
				return true;
			case TRANSACTION_consumePurchase:
				data.enforceInterface(DESCRIPTOR);
				int response = consumePurchase(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(response);
				return true;
			}
			// Unknown codes go to Binder, which handles its own system codes and returns false for
			// the rest.
			return super.onTransact(code, data, reply, flags);
		}

		static Bundle readBundle(Parcel p) {
			// A leading 0 means null was written; any other int means a Bundle follows, laid out
			// by writeBundle.
			return p.readInt() != 0 ? Bundle.CREATOR.createFromParcel(p) : null;
		}

		static void writeBundle(Parcel p, Bundle b) {
			if (b == null) {
				p.writeInt(0);
			} else {
				p.writeInt(1);
				b.writeToParcel(p, 0);
			}
		}

		private static class Proxy implements IInAppBillingService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Transacts synchronously (flags 0) and rethrows any exception the service sent back.
			 * The request parcel is always recycled. The reply is recycled here only on failure;
			 * otherwise the caller owns it and must recycle it.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} catch (RemoteException | RuntimeException e) {
					// Recycled before rethrowing because no caller receives the reply on this
					// path.
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Bundle callForBundle(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				try {
					return readBundle(reply);
				} finally {
					reply.recycle();
				}
			}

			/**
			 * Every request starts with the token, apiVersion and packageName, matching the first
			 * reads in each onTransact case.
			 */
			private static Parcel start(int apiVersion, String packageName) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				return data;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(type);
				writeBundle(data, skusBundle);
				return callForBundle(TRANSACTION_getSkuDetails, data);
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(sku);
				data.writeString(type);
				data.writeString(developerPayload);
				return callForBundle(TRANSACTION_getBuyIntent, data);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(type);
				data.writeString(continuationToken);
				return callForBundle(TRANSACTION_getPurchases, data);
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(purchaseToken);
				Parcel reply = call(TRANSACTION_consumePurchase, data);
				try {
					// Read straight after readException, since the service wrote it with writeInt
					// right after writeNoException.
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}
		}
	}
}
