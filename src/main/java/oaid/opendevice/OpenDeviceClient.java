/*
 * Binds the com.huawei.hwid service by the OPENIDS_SERVICE action and waits up to ten seconds for
 * OpenDeviceConnection to store the interface and release latch. It then reads the identifier and
 * hands it to an OpenIdSource. The wait and the delivery both happen on the thread calling start,
 * before start returns. latch has a count of one and is never replaced, so later calls to start do
 * not wait.
 */
package oaid.opendevice;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdk.device.fingerprint.identifier.provider.oaid.OpenIdSource;

// OpenDevice帮助类
public final class OpenDeviceClient {
    private ServiceConnection connection;
    private Context context;
    private OpenIdSource source;
    CountDownLatch latch;
    OpenDeviceIdentifier service;

    private void notifyResult(boolean z) {
        try {
            if (!z) {
                this.source.onFailed();
                return;
            }
            // An empty identifier leads to neither setOaid nor onFailed, so the source hears
            // nothing in that case.
            String oaid = this.service.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                this.source.setOaid(oaid);
            }
        } catch (Throwable fp) {
            Logger.logError(fp);
        }
    }

    public OpenDeviceClient(Context context) {
        this.service = null;
        this.latch = new CountDownLatch(1);
        this.connection = new OpenDeviceConnection(this);
        this.context = context;
    }

    public final void unbind() {
        if (this.connection != null) {
            Context context = this.context;
            if (context != null) {
                context.unbindService(this.connection);
            }
        }
    }

    public final void start(OpenIdSource openIdSource) {
        try {
            this.source = openIdSource;
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            if (!this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                notifyResult(false);
                return;
            }
            // The return value of await is ignored; a timeout shows up as service still being
            // null.
            this.latch.await(10, TimeUnit.SECONDS);
            OpenDeviceIdentifier oDIDBinderPool = this.service;
            if (oDIDBinderPool == null) {
                notifyResult(false);
            } else {
                notifyResult(true);
            }
        } catch (Throwable fp) {
            Logger.logError(fp);
            notifyResult(false);
        }

    }
}
