/*
 * Wraps a TTSplashAd passed in from outside; nothing here requests one. When built with a
 * listener, the constructor registers a download listener and an interaction listener. These
 * forward click, show, skip and timeout to AdEventCallback and report events through TTAdLoader.
 * showAd puts the ad's splash view into the given container, or reports why it could not.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class TTSplashAdWrapper extends BaseSplashAdWrapper<TTSplashAd> {
    public static final String TAG = "TTSplashAdWrap";
    private TTSplashAd splashAd;
    private AdEventCallback listener;

    /**
     * No listeners are registered on this path, so clicks and shows are neither forwarded nor
     * reported.
     */
    public TTSplashAdWrapper(AdSlot2 ad, TTSplashAd splashAd) {
        super(ad);
        this.splashAd = splashAd;
    }

    public TTSplashAdWrapper(AdSlot2 ad, TTSplashAd splashAd, AdEventCallback listener) {
        super(ad);
        this.splashAd = splashAd;
        this.listener = listener;
        registerInteractionListener();
    }

    @Override
    public boolean isValid() {
        // Only null counts as not valid, so a wrapper over any TTSplashAd reaches the view check
        // in showAd.
        return splashAd != null;
    }

    private AdInfo2 createAdInfo() {
        return TTAdLoader.buildRequest(adSlot);
    }

    /**
     * Needs a non-null splashAd, since it is dereferenced at once.
     */
    private void registerInteractionListener() {
        splashAd.setDownloadListener(new ToTTDownloadListener(adSlot));
        // The mapping matches the other splash wrappers. Both skip and timeout end in
        // onAdDismissed.
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.log("ToSdk", TAG, "loadSplashAd onAdClicked", i);
                if (listener != null) {
                    listener.onAdClicked(createAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.log("ToSdk", TAG, "loadSplashAd onAdShow", i);
                if (listener != null) {
                    listener.onAdShown(createAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdSkip() {
                Logger.log("ToSdk", TAG, "loadSplashAd onAdSkip");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.log("ToSdk", TAG, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }
        });
    }

    private void reportEvent(String eventId) {
        TTAdLoader.getInstance().reportLoadEvent(eventId, "10", adSlot);
    }

    /**
     * There are two failure cases. A null splashAd gives -9992 with "ad not ready", and a null
     * splash view or null container gives -9994 with "ad view is null". The activity argument is
     * not used here, and nothing checks whether it is finishing.
     */
    @Override
    public void showAd(Activity activity, ViewGroup viewGroup) {
        View view = null;
        AdErrorInfo error = null;
        if (!isValid()) {
            error = new AdErrorInfo(1, String.valueOf(-9992),
                    "ad not ready");

        } else {
            view = splashAd.getSplashView();
            if (view == null || viewGroup == null) {
                error = new AdErrorInfo(1, String.valueOf(-9994),
                        "ad view is null");
            }
        }

        if (error != null) {
            if (listener != null) {
                listener.onAdFailed(error, createAdInfo());
            }
        } else {
            // Any views already in the container are removed first, so the splash view is its only
            // child.
            viewGroup.removeAllViews();
            viewGroup.addView(view);
        }
    }

    @Override
    public TTSplashAd getSplashAd() {
        return splashAd;
    }
}
