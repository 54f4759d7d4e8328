/*
 * Receives the binding result for OpenIdHelper. On connect it wraps the Binder as an
 * OpenIdInterface, stores it on the helper and releases the helper's latch so start can continue.
 * On disconnect it clears the stored service.
 */
package oaid.heytap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// HeyTap OpenID服务连接回调类
final class OpenIdServiceConnection implements ServiceConnection {
    private OpenIdHelper helper;

    OpenIdServiceConnection(OpenIdHelper openIdHelper) {
        this.helper = openIdHelper;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            OpenIdInterface openIDStub = OpenIdStub.asInterface(binder);
            this.helper.service = openIDStub;
            // The latch is counted down whether or not wrapping threw, unless it is null. A failed
            // wrap leaves service holding its earlier value.
            if (helper.latch == null) {
                return;
            }
        } catch (Throwable th) {
            if (helper.latch == null) {
                return;
            }
        }
        helper.latch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.helper.service = null;
    }
}
