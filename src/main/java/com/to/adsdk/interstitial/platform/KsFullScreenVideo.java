/*
 * Shows a loaded KsFullScreenVideoAd and maps its interaction callbacks onto an
 * InterstitialListener. The interaction listener is attached inside showAd each time it runs, so
 * each show uses the listener passed to that call. Click, close and play start also report event
 * codes through KsAdLoader.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.KsAdLoader;

public class KsFullScreenVideo extends InterstitialAdapter {
    private KsFullScreenVideoAd ad;

    public KsFullScreenVideo(KsFullScreenVideoAd ad, AdSlot2 adSlot) {
        super(adSlot);
        this.ad = ad;
    }

    @Override
    public boolean isValid() {
        // Valid only while the platform reports the ad as enabled.
        return ad != null && ad.isAdEnable();
    }

    /**
     * Built only from the slot, so every callback reports the same slot info.
     */
    public AdInfo2 buildInfo() {
        return KsAdLoader.getInstance().buildAdInfo(adSlot);
    }

    public KsFullScreenVideoAd getAd() {
        return ad;
    }

    @Override
    public void showAd(Activity activity, InterstitialListener listener) {
        // With a null ad, showAd does nothing and the listener is never called.
        if (ad != null) {
            // Re-attached on every showAd call, so this listener replaces the one set by any
            // earlier call.
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onClick(buildInfo());
                    }
                    reportEvent("9000000042");
                }

                @Override
                public void onPageDismiss() {
                    // Close reports its event before notifying the listener.
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onClose(buildInfo());
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoEnd(buildInfo());
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (listener != null) {
                        // The first int becomes the error code and the second becomes the message
                        // text, both as strings.
                        listener.onVideoError(buildInfo(), new AdErrorInfo(3, String.valueOf(i), String.valueOf(i1)));
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        // Play start counts as the impression: one info object is used for both
                        // onShow and onVideoStart, and the show event is reported.
                        AdInfo2 info = buildInfo();
                        listener.onShow(info);
                        listener.onVideoStart(info);
                    }
                    reportEvent("9000000041");
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            // No play configuration object is passed.
            ad.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String type) {
        KsAdLoader.getInstance().reportAdEvent(type, "13", adSlot);
    }
}
