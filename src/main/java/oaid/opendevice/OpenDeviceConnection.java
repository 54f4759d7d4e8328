/*
 * Receives the binding result for OpenDeviceClient. On connect it stores the wrapped interface on
 * the client, and on disconnect it clears it.
 */
package oaid.opendevice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

// OpenDevice服务连接回调类
final class OpenDeviceConnection implements ServiceConnection {

    private OpenDeviceClient client;

    OpenDeviceConnection(OpenDeviceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            this.client.service = OpenDeviceIdentifierStub.asInterface(binder);
        } catch (Throwable th) {
            Logger.logError(th);
        } finally {
            // Counting down in finally releases start's wait even when wrapping throws. In that
            // case service keeps its earlier value.
            if (this.client.latch != null) {
                this.client.latch.countDown();
            }
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.client.service = null;
    }
}
