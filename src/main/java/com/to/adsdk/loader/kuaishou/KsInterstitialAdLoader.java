/*
 * Loads a Ks full-screen video ad and hands it to the load callback wrapped as a
 * KsFullScreenVideo. loadFromPlatform builds a scene from the position id and starts the
 * asynchronous SDK request. It then calls onSuccess right away; later the SDK listener calls
 * onLoaded with the first ad, or onError. startLoad routes a new request through
 * AdManager.prefetchAd.
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.interstitial.platform.KsFullScreenVideo;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;

import java.util.List;

public class KsInterstitialAdLoader extends KsBaseAdLoader<KsFullScreenVideo> {

    private static final String TAG = "ToKSInterstitialAdLoader";

    public KsInterstitialAdLoader(Context context, AdSlot2 slot, AdLoadCallback callback) {
        super(context, slot, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        long posId = getPosId();
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("ToSdk", TAG, "loadInterstitialAd", "onError", code, msg, getTraceId());
                // SDK failures are passed on with type 3, the SDK's own code as text, and its
                // message.
                callback.onError(new AdErrorInfo(3,
                        String.valueOf(code),
                        msg), createReport());
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                Logger.d("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");
                // A null or empty list ends in -9996.
                if (adList != null && adList.size() > 0) {
                    // Only the first ad in the list is wrapped; any further ads are dropped.
                    KsFullScreenVideoAd ksAd = adList.get(0);
                    KsFullScreenVideo fullScreenVideo = new KsFullScreenVideo(ksAd, request);
                    callback.onLoaded(fullScreenVideo, createReport(), false);

                } else {
                    callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), createReport());
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }
        });
        // Called synchronously after the request is issued, so the callback receives onSuccess
        // before the outcome is known.
        callback.onSuccess(createReport());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        AdManager.getInstance().prefetchAd(context, adSlot, callback);
    }
}
