/*
 * Turns a Binder from the HeyTap service into an OpenIdInterface. A null binder gives null, and a
 * local object registered under "com.heytap.openid.IOpenID" that implements the interface is
 * returned directly. Any other binder is wrapped in OpenIdProxy.
 */
package oaid.heytap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class OpenIdStub extends Binder implements OpenIdInterface {
    public static OpenIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdInterface)) {
            return new OpenIdProxy(binder);
        }
        return (OpenIdInterface) queryLocalInterface;
    }
}
