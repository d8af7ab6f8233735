/*
 * Glue for one cross-process call that asks the app store which version code it offers for a
 * package. A caller passes the store's binder to Stub.asInterface and calls getVersionCode. Across
 * processes, Proxy writes the interface token and the package name into a Parcel and transacts. On
 * the store's side, Stub.onTransact checks the token, calls the real getVersionCode and writes the
 * long back into the reply.
 */
package com.farsitel.bazaar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app store's update-check contract (the client side of its AIDL interface): the version code
 * the store offers for a package. Stub turns the store's binder into it.
 */
public interface IUpdateCheckService extends IInterface {

	long getVersionCode(String packageName) throws RemoteException;

	/**
	 * The binder side of the store's update-check AIDL interface, written by hand in the shape of
	 * AIDL output: a service implements it, and asInterface turns a binder back into the interface
	 * (the object itself in-process, a proxy that transacts across processes).
	 */
	public static abstract class Stub extends Binder implements IUpdateCheckService {
		/**
		 * Must equal the descriptor on the other side, because enforceInterface rejects a call
		 * whose token differs.
		 */
		static final String DESCRIPTOR = "com.farsitel.bazaar.IUpdateCheckService";
		/**
		 * The only call, numbered from FIRST_CALL_TRANSACTION; both sides must use the same
		 * number.
		 */
		static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IUpdateCheckService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IUpdateCheckService)
				return (IUpdateCheckService) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code == TRANSACTION_getVersionCode) {
				data.enforceInterface(DESCRIPTOR);
				// The read order mirrors Proxy's writes: the token first, then the package name.
				long result = getVersionCode(data.readString());
				reply.writeNoException();
				reply.writeLong(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUpdateCheckService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public long getVersionCode(String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					remote.transact(TRANSACTION_getVersionCode, data, reply, 0);
					// Rethrows any exception the service wrote into the reply, before the long is
					// read.
					reply.readException();
					return reply.readLong();
				} finally {
					// Both parcels go back to the pool on every path, including a failed transact.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
