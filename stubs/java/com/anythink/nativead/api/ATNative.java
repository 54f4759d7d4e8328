// Stand-in for TopOn's native loader: makeAdRequest answers at once on the main thread with an ad built from the request.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            nativeAd = new NativeAd(new ATAdInfo(placementId, null), new CustomNativeAd(placementId,
                    sizeOf("key_width"), sizeOf("key_height")));
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    private int sizeOf(String key) {
        Object value = localExtra != null ? localExtra.get(key) : null;
        return value instanceof Integer ? (Integer) value : 0;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(nativeAd != null, nativeAd != null ? nativeAd.getAdInfo() : null);
    }

    /** Hands the loaded ad out once; the next one needs a new request. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
