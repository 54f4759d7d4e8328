/*
 * Shows a TAInterstitialAd that is supplied after construction through setAd, and forwards its
 * events to an InterstitialListener with info built by TAAdLoader. The event listener is attached
 * in showAd only after the ad reports ready; otherwise the caller gets onVideoError at once. Show,
 * click and close each report an event code through trackEvent.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.interstitial.TAInterstitialAd;
import com.tasdk.api.interstitial.TAInterstitialAdEventListener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TAAdLoader;

public class TaInterstitial extends InterstitialAdapter {
    private TAInterstitialAd ad;

    /**
     * Leaves ad null, so isValid is false until setAd supplies an ad.
     */
    public TaInterstitial(AdSlot2 adSlot) {
        super(adSlot);
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isAdReady();
    }

    public TAInterstitialAd getAd() {
        return ad;
    }

    public void setAd(TAInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void showAd(Activity activity, final InterstitialListener listener) {
        // The event listener is attached only on the ready path and before show, so events raised
        // by the show are caught.
        if (ad != null && ad.isAdReady()) {
            ad.setAdEventListener(new TAInterstitialAdEventListener() {
                // Forwards to the listener as onVideoEnd.
                public void LL1IL(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onVideoEnd(toAdInfo(taAdInfo));
                    }
                }

                // Forwards a click, then reports it.
                public void Lll1(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onClick(toAdInfo(taAdInfo));
                    }
                    trackEvent("9000000042", taAdInfo);
                }

                // Reports the close first, then notifies the listener.
                public void l1Lll(TAAdInfo taAdInfo) {
                    trackEvent("9000000043", taAdInfo);
                    if (listener != null) {
                        listener.onClose(toAdInfo(taAdInfo));
                    }
                }

                // Treated as the impression: the listener gets onShow and then onVideoStart, each
                // with freshly built info, and the show event is reported after both.
                public void lil(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onShow(toAdInfo(taAdInfo));
                        listener.onVideoStart(toAdInfo(taAdInfo));
                    }
                    trackEvent("9000000041", taAdInfo);
                }
            });
            ad.show(activity);
        } else {
            if (listener != null) {
                // The ad is missing or not ready, so no platform info exists and null is passed.
                listener.onVideoError(toAdInfo(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }

    }

    /**
     * Takes null on the not-ready path.
     */
    private AdInfo2 toAdInfo(TAAdInfo taAdInfo) {
        return TAAdLoader.getInstance().buildAdInfo(adSlot, taAdInfo);
    }

    public void trackEvent(String event, TAAdInfo taAdInfo) {
        TAAdLoader.getInstance().reportAdEventTA(event, "13", adSlot, taAdInfo);
    }
}
