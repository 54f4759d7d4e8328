/*
 * Marshals query calls to a remote Binder. It writes the interface token, package name, signature
 * and key, sends transaction code 1, and returns the string from the reply.
 */
package oaid.heytap;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class OpenIdProxy implements OpenIdInterface {
    private IBinder binder;

    OpenIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final String query(String packageName, String signature, String str) throws RemoteException {
        Parcel dest = Parcel.obtain();
        Parcel parcel = Parcel.obtain();
        try {
            dest.writeInterfaceToken("com.heytap.openid.IOpenID");
            dest.writeString(packageName);
            dest.writeString(signature);
            dest.writeString(str);
            binder.transact(1, dest, parcel, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // the string is read.
            parcel.readException();
            return parcel.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            parcel.recycle();
            dest.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
