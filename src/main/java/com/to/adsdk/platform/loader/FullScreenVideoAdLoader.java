/*
 * Requests one full-screen video ad from the TTAdSdk and reports the result through an
 * AdLoadCallback. loadFromPlatform sizes the express view to the whole screen. It then registers a
 * listener that maps a platform error to onError and a loaded ad to onLoaded with a
 * TtFullScreenVideo. onSuccess is called once the request is issued. Both cache notifications are
 * left empty, so the ad is delivered at load time, and startLoad routes loads through
 * AdManager.prefetchAd.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.interstitial.platform.TtFullScreenVideo;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import ad.sdk.model.AdErrorInfo;

public class FullScreenVideoAdLoader extends TTBaseAdLoader<TtFullScreenVideo> {

    private static final String TAG = "ToTTInterstitialFullScreenAdLoader";

    public FullScreenVideoAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Screen width and height are read in pixels and converted with ScreenUtils.pxToDp before
        // being used as the expected view size; the image size stays fixed at 640x320 and the code
        // id comes from getTraceId().
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTraceId())
                .setSupportDeepLink(true)
                .setAdCount(1) //广告数量
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()), ScreenUtils.pxToDp(ScreenUtils.getScreenHeight())) // 穿山甲 期望View大小
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            // Cache events do no work; the wrapped ad is handed to the callback from
            // onFullScreenVideoAdLoad, whether or not caching ever finishes.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getTraceId());
                // The platform's numeric code is kept as a string under error type 3.
                callback.onError(new AdErrorInfo(3, String.valueOf(code), message), getLoadParams());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullVideoAd) {
                Logger.info("ToSdk", TAG, "loadAdFromPlatform onFullScreenVideoAdLoad", getTraceId());
                // The wrapper is built from the request slot and the platform ad, with no context,
                // unlike the feed wrapper.
                callback.onLoaded(new TtFullScreenVideo(request, fullVideoAd), getLoadParams(), false);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
        // Called directly after the request is issued and independent of the listener, so it fires
        // whether the load later succeeds or fails.
        callback.onSuccess(getLoadParams());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 currentParam, AdLoadCallback callback) {
        // Loads started this way go through AdManager.prefetchAd with the given slot and callback
        // instead of loadFromPlatform.
        AdManager.getInstance().prefetchAd(context, currentParam, callback);
    }
}
