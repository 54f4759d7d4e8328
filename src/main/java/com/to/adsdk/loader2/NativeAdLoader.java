/*
 * Loads TopOn native ads through ATNative, using the trace id as the placement id.
 * loadFromPlatform registers a network listener that wraps a loaded ad in AtNativeAdWrap for
 * onLoaded or reports the error. It then sets size extras from the request and requests the ad.
 * Unlike the other loaders, it has no onAdCached override and binds no display-event listener.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.AtNativeAdWrap;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告的广告加载器<br/>
 */
public class NativeAdLoader extends BaseAdLoader<AtNativeAdWrap> {

    private static final String LOG_TAG3 = "ToATNativeAdLoader";

    private ATNative nativeAd;

    public NativeAdLoader(Context context, AdSlot2 request,
                          AdLoadCallback<AtNativeAdWrap> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback call) {
        // The listener reads the nativeAd field when it is called, so the field must be assigned
        // before makeAdRequest runs.
        nativeAd = new ATNative(context, getTraceId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.le("ToSdk", LOG_TAG3, "loadNativeAd onNativeAdLoadFail",
                        adError.getCode(), adError.getDesc(), getTraceId());
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                call.onError(errorInfo, createEmptyResult());
            }

            @Override
            public void onNativeAdLoaded() {
                Logger.li("ToSdk", LOG_TAG3, "loadNativeAd onNativeAdLoaded", getTraceId());
                // 加载成功时，返回AdWrap对象，

                call.onLoaded(new AtNativeAdWrap(nativeAd, request),
                        createResult(nativeAd.checkAdStatus().getATTopAdInfo()), false);
            }
        });
        // 设置加载原生广告的参数
        Logger.li("ToSdk", LOG_TAG3, "ATNativeAdWrap", request.getTimeout(), request.getRetryCount());
        Map<String, Object> localMap = new HashMap<>();
        // Width comes from the request's timeout and height from its retry count, the same mapping
        // the banner loader uses.
        localMap.put("key_width", request.getTimeout());
        localMap.put("key_height", request.getRetryCount());
        // Only a zero height adds the tt_image_height and gdtad_height entries, set to 0 and -2.
        if (request.getRetryCount() == 0) {
            localMap.put("tt_image_height", 0);
            localMap.put("gdtad_height", -2);
        }
        // The extras are set before makeAdRequest so that they apply to this request.
        nativeAd.setLocalExtra(localMap);
        nativeAd.makeAdRequest();
        // onSuccess is sent with an empty result right after makeAdRequest; the loaded ad arrives
        // later through the listener.
        call.onSuccess(createEmptyResult());
    }


    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        // Loading is handed to AdManager's loadNativeAd rather than done here.
        AdManager.getInstance().loadNativeAd(context, request, callback);
    }
}
