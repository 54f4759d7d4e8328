/*
 * Requests one interaction express ad from the TTAdSdk through loadInteractionExpressAd and
 * reports it through an AdLoadCallback. The listener maps a platform error to onError with type 3
 * and an empty reply to onError with type 1 and code -9996. It wraps the first ad in a
 * TtNativeExpress for onLoaded. onSuccess is called on the same callback right after the request
 * is issued. startLoad sends loads through AdManager.prefetchAd, like the full-screen loader.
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
import com.to.adsdk.interstitial.platform.TtNativeExpress;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import java.util.List;

import ad.sdk.model.AdErrorInfo;

public class InteractionExpressAdLoader extends TTBaseAdLoader<TtNativeExpress> {

    private static final String TAG = "ToTTInterstitialExpressAdLoader";

    /**
     * Unlike the other loaders here, the constructor takes an AdLoadCallback typed to
     * TtNativeExpress, matching the loader's type parameter.
     */
    public InteractionExpressAdLoader(Context context, AdSlot2 request, AdLoadCallback<TtNativeExpress> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Same slot shape as the full-screen loader: code id from getTraceId(), one ad,
        // full-screen express size in dp and a 640x320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTraceId())
                .setSupportDeepLink(true)
                .setAdCount(1) //广告数量
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()), ScreenUtils.pxToDp(ScreenUtils.getScreenHeight())) // 穿山甲 期望View大小
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadInteractionExpressAd onAdError", code, message, getTraceId());
                // The platform's code is passed on as a string under error type 3, so callers can
                // tell it apart from the type 1 empty case.
                callback.onError(new AdErrorInfo(3, String.valueOf(code), message), getLoadParams());
            }

            /**
             * 穿山甲 模板插屏
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns with -9996.
                if (ads == null || ads.size() == 0) {
                    callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), getLoadParams());
                    return;
                }
                // Logged only after the list check, so an empty reply leaves no load line in the
                // log, only the error callback.
                Logger.info("ToSdk", TAG, "loadInteractionExpressAd onNativeExpressAdLoad", getTraceId());
                // Only index 0 is used; any further ads in the list are discarded.
                TTNativeExpressAd ad = ads.get(0);
                callback.onLoaded(new TtNativeExpress(request, ad), getLoadParams(), false);
            }

        });
        // Runs as soon as loadInteractionExpressAd returns, before or regardless of the listener's
        // outcome, so it does not mean an ad arrived.
        callback.onSuccess(getLoadParams());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 currentParam, AdLoadCallback callback) {
        // Loads started this way skip loadFromPlatform and go to AdManager.prefetchAd with the
        // given slot and callback.
        AdManager.getInstance().prefetchAd(context, currentParam, callback);
    }
}
