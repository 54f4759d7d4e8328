/*
 * Wraps a TTFullScreenVideoAd whose interaction and download listeners are bound once, in the
 * constructor, so they are already in place before any show. The listener field is filled by
 * showAd and read by those callbacks when they fire; events that come before showAd are reported
 * but not forwarded. Click, close and show report event codes through TTAdLoader.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;

public class TtFullScreenVideo extends InterstitialAdapter {
    private TTFullScreenVideoAd ad;
    private InterstitialListener listener;

    public TtFullScreenVideo(AdSlot2 adSlot, TTFullScreenVideoAd ad) {
        super(adSlot);
        this.ad = ad;
        // The ad must be non-null here, since bindListeners uses it without a check, even though
        // isValid and showAd test for null.
        bindListeners(ad);
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad exists; no readiness state is consulted.
        return ad != null;
    }

    /**
     * Built only from the slot, so every callback reports the same info.
     */
    public AdInfo2 buildInfo() {
        return TTAdLoader.buildRequest(adSlot);
    }

    public TTFullScreenVideoAd getAd() {
        return ad;
    }

    @Override
    public void showAd(Activity activity, InterstitialListener listener) {
        // Replaces any listener from an earlier call; the callbacks read this field when they
        // fire.
        this.listener = listener;
        if (ad != null) {
            ad.showFullScreenVideoAd(activity);
        }
    }

    private void bindListeners(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onClick(buildInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                // Close reports its event before notifying the listener, while click and show
                // notify first.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onClose(buildInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoEnd(buildInfo());
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onShow(buildInfo());
                }
                reportEvent("9000000041");
            }
        });
        // Download progress for the ad is tracked with the same slot.
        ad.setDownloadListener(new ToTTDownloadListener(adSlot));
    }

    private void reportEvent(String type) {
        TTAdLoader.getInstance().reportLoadEvent(type, "13", adSlot);
    }
}
