/*
 * Requests one native express ad from the TTAdSdk and reports the result through an
 * AdLoadCallback. loadFromPlatform builds the slot, logs the start and issues loadNativeExpressAd.
 * The listener sends platform errors and empty replies to onError. It wraps the first ad in a
 * TtNativeAdWrap for onLoaded. onSuccess follows immediately after the request, and startLoad uses
 * AdManager.loadNativeAd, the same entry point as the feed loader.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.TtNativeAdWrap;
import com.to.base.common.Logger;

import java.util.List;

import ad.sdk.model.AdErrorInfo;

public class NativeExpressAdLoader extends TTBaseAdLoader<TtNativeAdWrap> {

    private static final String TAG = "ToTTNativeExpressAdLoader";

    public NativeExpressAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        // The slot is built before the AdNative is created; it asks for a single ad with a fixed
        // 640x320 image size, and the code id comes from getTraceId().
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTraceId())
                .setSupportDeepLink(true)
                .setAdCount(1) //广告数量
                .setExpressViewAcceptedSize(request.getTimeout(), request.getRetryCount())
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Logged before the request goes out, so a start line with no later result line marks a
        // request whose listener has not yet been called.
        Logger.info("ToSdk", TAG, "开始加载 原生广告", getTraceId());
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadNativeExpressAd onAdError", code, message, getTraceId());
                // Platform failures are reported as type 3 with the platform's code as a string.
                callback.onError(new AdErrorInfo(3, String.valueOf(code), message), getLoadParams());

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns before the log line, with -9996.
                if (ads == null || ads.size() == 0) {
                    callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), getLoadParams());
                    return;
                }
                Logger.info("ToSdk", TAG, "loadNativeExpressAd onNativeAdLoad", getTraceId());
                // Only the first ad is kept even if the list holds several.
                TTNativeExpressAd ad = ads.get(0);
                // The wrapper takes the request slot and the platform ad, but no context.
                callback.onLoaded(new TtNativeAdWrap(request, ad), getLoadParams(), false);
            }
        });

        // Called right after loadNativeExpressAd returns and outside the listener, so it fires
        // whether the load later succeeds or fails.
        callback.onSuccess(getLoadParams());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 currentParam, AdLoadCallback callback) {
        // Loads started this way go to AdManager.loadNativeAd with the given slot and callback.
        AdManager.getInstance().loadNativeAd(context, currentParam, callback);
    }

}
