/*
 * Loads a native ad through the com.tasdk TANativeAd and delivers it as a TaNativeAdWrap. The ad
 * is kept in the nativeAd field, which the listener reads when wrapping. Before loadAd starts it,
 * the ad is configured through an extras map carrying the requested size and an optional dislike
 * flag. onSuccess is reported right after that call.
 */
package com.to.adsdk.loader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;
import ad.sdk.model.AdErrorInfo;
import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.nativead.TANativeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.TaNativeAdWrap;
import com.to.base.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class TaNativeLoader extends TaBaseLoader<TaNativeAdWrap> {

    private static final String TAG = "ToTANativeAdLoader";
    /**
     * Replaced on each loadFromPlatform call; the success listener wraps whatever instance the
     * field holds at that moment.
     */
    private TANativeAd nativeAd;

    public TaNativeLoader(Context context,
                          AdSlot2 request,
                          AdLoadCallback<TaNativeAdWrap> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        // The id passed to the SDK here is the trace id from getTraceId(), not the request's
        // preferred name.
        nativeAd = new TANativeAd(context, getTraceId(), new TAAdLoadListener() {
            @Override
            public void Lll1(TAAdInfo info) {
                Logger.info("ToSdk", TAG, "loadNativeAd onAdLoaded", getTraceId());
                callback.onLoaded(new TaNativeAdWrap(nativeAd, request),
                        buildAdResult(info), false);
            }

            @Override
            public void Lll1(TAAdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadNativeAd onAdError", adError, getTraceId());
                callback.onError(new AdErrorInfo(adError), createResult());
            }

        });
        Logger.info("ToSdk", TAG, "ATNativeAdWrap",
                request.getTimeout(), request.getRetryCount());
        Map<String, Object> localExtra = new HashMap<>();
        // Width comes from getTimeout() and height from getRetryCount(), boxed as Integer; a
        // request with 300 and 0 sends size_width 300 and size_height 0.
        localExtra.put("size_width", request.getTimeout());
        localExtra.put("size_height", request.getRetryCount());
        SdkConfig2 nativeAdConfig = AdConfigManager.getNativeAdConfig();
        // use_dislike is added only when a native config exists and its bannerEnabled flag is set;
        // otherwise the key is absent.
        if (nativeAdConfig != null && nativeAdConfig.bannerEnabled) {
            localExtra.put("use_dislike", true);
        }
        nativeAd.setExtra(localExtra);
        nativeAd.loadAd();
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().loadNativeAd(context, request, callback);
    }
}
