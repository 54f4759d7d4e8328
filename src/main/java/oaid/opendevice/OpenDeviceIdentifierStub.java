/*
 * Turns a Binder from the service into an OpenDeviceIdentifier. A null binder stays null, and a
 * local object under the service descriptor that implements the interface is used directly. Any
 * other binder is wrapped in OpenDeviceIdentifierProxy, so its calls go through Parcel
 * transactions.
 */
package oaid.opendevice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class OpenDeviceIdentifierStub extends Binder implements OpenDeviceIdentifier {
    public static OpenDeviceIdentifier asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenDeviceIdentifier)) {
            return new OpenDeviceIdentifierProxy(binder);
        }
        return (OpenDeviceIdentifier) queryLocalInterface;
    }
}
