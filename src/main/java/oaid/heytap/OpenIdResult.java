/*
 * Adapts the shared OpenIdHelper to IdSupplier2. request starts the helper with this object as its
 * OpenIdSource, and the helper's setOaid or onFailed calls are relayed to the OpenIdCallback given
 * at construction. getOaid returns only what the last non-empty setOaid stored.
 */
package oaid.heytap;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

import sdk.device.fingerprint.identifier.provider.callback.OpenIdCallback;
import sdk.device.fingerprint.identifier.provider.oaid.IdSupplier2;
import sdk.device.fingerprint.identifier.provider.oaid.OpenIdSource;

public final class OpenIdResult implements IdSupplier2, OpenIdSource {
    private OpenIdCallback callback;
    private Context context;
    private String oaid;

    public OpenIdResult(Context context, OpenIdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void request(OpenIdCallback callback) {
        OpenIdHolder.helper.start(this.context, this);
    }

    @Override
    public final String getOaid() {
        return oaid;
    }

    @Override
    public final boolean isSupported() {
        return OpenIdHolder.helper.isSupported();
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final void shutdown() {
        OpenIdHolder.helper.unbind(this.context);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    // OpenIdSource接口方法实现 设置Oaid
    @Override
    public final void setOaid(String oaid) {
        if (this.callback == null) {
           return;
        }
        // A non-empty value is stored before the callback runs, so getOaid already returns it
        // inside onResult. An empty value reports failure with a null supplier, whereas onFailed
        // passes this object.
        if (!TextUtils.isEmpty(oaid)) {
            this.oaid = oaid;
            callback.onResult(true, this);
        } else {
            callback.onResult(false, null);
        }
    }

    @Override
    public final void onFailed() {
        OpenIdCallback openIdCallback = this.callback;
        if (openIdCallback != null) {
            Logger.logMessage("failed here");
            openIdCallback.onResult(false, this);
        }
    }
}
