/*
 * Supplies an identifier from two sources and reports each to an OpenIdCallback. On API 24 and
 * newer, request first reads the "pps_oaid" global setting and reports it at once if present. It
 * then starts OpenDeviceClient, which binds the com.huawei.hwid service and calls setOaid or
 * onFailed. setOaid ignores a non-empty value equal to the one already held, so a service answer
 * matching the setting is not reported twice.
 */
package oaid.opendevice;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

import sdk.device.fingerprint.identifier.provider.callback.OpenIdCallback;
import sdk.device.fingerprint.identifier.provider.oaid.IdSupplier2;
import sdk.device.fingerprint.identifier.provider.oaid.OpenIdSource;

public final class OaidProvider implements IdSupplier2, OpenIdSource {

    private Context context;
    private OpenIdCallback callback;
    private String oaid;
    private String cachedOaid;
    private String pendingOaid;
    private boolean supported;

    private OpenDeviceClient client;

    public OaidProvider(Context context, OpenIdCallback callback) {
        this.oaid = "";
        this.cachedOaid = "";
        this.pendingOaid = "";
        this.supported = false;
        this.context = context;
        this.callback = callback;
        this.client = new OpenDeviceClient(context);
    }

    @Override
    public final void request(OpenIdCallback openIdCallback) {
        // Errors while reading the setting are swallowed so the service path still runs. The
        // callback can therefore fire twice: once from the setting, and again if the service fails
        // or returns a different value.
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                String string = Settings.Global.getString(this.context.getContentResolver(), "pps_oaid");
                if (!TextUtils.isEmpty(string)) {
                    oaid = string;
                    supported = true;
                    if (callback != null) {
                        callback.onResult(true, this);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        this.client.start(this);
    }

    @Override
    public final String getOaid() {
        return oaid;
    }

    @Override
    public final boolean isSupported() {
        return this.supported;
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final void shutdown() {
        OpenDeviceClient client = this.client;
        if (client != null) {
            client.unbind();
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void setOaid(String oaid) {
        try {
            // An empty value skips the duplicate check and clears oaid, while supported keeps its
            // earlier value.
            if (!TextUtils.isEmpty(oaid)) {
                if (oaid.equals(this.oaid)) {
                    return;
                }
            }
            this.oaid = oaid;
            if (!TextUtils.isEmpty(oaid)) {
                this.supported = true;
                if (this.callback != null) {
                    this.callback.onResult(true, this);
                }
            } else if (this.callback != null) {
                this.callback.onResult(false, null);
            }
        } catch (Throwable fp) {
            Logger.logError(fp);
        }

    }

    @Override
    public final void onFailed() {
        // This supplier is passed even on failure, so getOaid may still return a value read
        // earlier from the setting.
        OpenIdCallback openIdCallback = this.callback;
        if (openIdCallback != null) {
            openIdCallback.onResult(false, this);
        }
    }
}
