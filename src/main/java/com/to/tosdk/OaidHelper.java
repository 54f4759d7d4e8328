/*
 * Fetches the device OAID through MdidSdkHelper and keeps the last value in a static cache. Each
 * call hands the cached value to the callback right away, if there is one, and still asks the
 * identifier SDK again; the callback then receives the fresh value too. A callback can therefore
 * run twice per call.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.Logger;

public class OaidHelper {
    private static final String TAG = "ToOAIDHelper";

    private static String cachedOaid;

    public static void fetchOaid(Application context, final OaidCallback callback) {
        if (!TextUtils.isEmpty(cachedOaid) && callback != null) {
            callback.onGetOaid(cachedOaid);
        }
        // Runs even when a cached value exists, so the cache is refreshed on every call.
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                // A null supplier leaves the cache unchanged and does not invoke the callback.
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    Logger.d(TAG, "OnSupport", "oaid=" + oaid);
                    cachedOaid = oaid;
                    if (callback != null) {
                        callback.onGetOaid(cachedOaid);
                    }
                }
            }
        });
    }

    public interface OaidCallback {
        void onGetOaid(String oaid);
    }
}
