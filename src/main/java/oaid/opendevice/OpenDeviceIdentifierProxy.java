/*
 * Sends transaction code 1 with only the interface token to the remote Binder and returns the
 * reply's string.
 */
package oaid.opendevice;

import android.os.IBinder;
import android.os.Parcel;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

final class OpenDeviceIdentifierProxy implements OpenDeviceIdentifier {
    private IBinder binder;

    OpenDeviceIdentifierProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final String getOaid() {
        String str;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            binder.transact(1, parcel, parcel2, 0);
            parcel2.readException();
            str = parcel2.readString();
        } catch (Throwable fp) {
            Logger.logError(fp);
            str = "";
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
        return str;
    }
}
