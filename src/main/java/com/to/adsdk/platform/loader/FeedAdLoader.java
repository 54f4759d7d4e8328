/*
 * Requests one feed ad from the TTAdSdk for the current slot and reports the outcome through an
 * AdLoadCallback. loadFromPlatform builds an AdSlot and registers a listener. The listener turns a
 * platform error or an empty reply into onError, and turns a loaded ad into onLoaded with a
 * TtFeedAdWrap. onSuccess is called as soon as the request has been handed off. Every callback
 * carries getLoadParams from TTBaseAdLoader, and startLoad sends a load through
 * AdManager.loadNativeAd instead.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.TtFeedAdWrap;
import com.to.base.common.Logger;

import java.util.List;

import ad.sdk.model.AdErrorInfo;

public class FeedAdLoader extends TTBaseAdLoader<TtFeedAdWrap> {

    private static final String TAG = "ToTTNativeFeedAdLoader";

    public FeedAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The code id is taken from getTraceId(), and only a single ad with a 640x320 image size
        // is asked for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTraceId())
                .setSupportDeepLink(true)
                .setAdCount(1) //广告数量
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadFeedAd onAdError", code, message, getTraceId());
                // Platform failures keep the platform's own numeric code as a string under type 3,
                // while the empty-result case below uses type 1.
                callback.onError(new AdErrorInfo(3, String.valueOf(code), message), getLoadParams());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Logger.debug("ToSdk", TAG, "loadFeedAd onFeedAdLoad", getTraceId());
                // A null or empty list ends in -9996.
                if (ads == null || ads.isEmpty()) {
                    callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), getLoadParams());
                    return;
                }
                // Only the first ad is wrapped; if the platform returned more, the rest are
                // dropped.
                TTFeedAd feedAd = ads.get(0);
                callback.onLoaded(new TtFeedAdWrap(context, request, feedAd), getLoadParams(), false);
            }
        });
        // Runs right after loadFeedAd returns, not from the listener, so it fires whether the load
        // later succeeds or fails; the ad itself is reported only by onLoaded above.
        callback.onSuccess(getLoadParams());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 currentParam, AdLoadCallback callback) {
        // Does not use loadFromPlatform; it hands currentParam and the callback to
        // AdManager.loadNativeAd.
        AdManager.getInstance().loadNativeAd(context, currentParam, callback);
    }

}
