/*
 * Wraps an already loaded ATInterstitial so the SDK can show it and pass its lifecycle on to an
 * InterstitialListener. showAd stores the listener, and the public on* and notify* methods, which
 * are called from outside this class, turn each ATAdInfo into an AdInfo2 through AnythinkAdLoader
 * before forwarding it. Show, click and close also report an event code through trackEvent. A
 * callback that arrives before showAd is not forwarded, because listener is still null.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnythinkAdLoader;

public class AtInterstitial extends InterstitialAdapter {
    private ATInterstitial interstitial;
    private InterstitialListener listener;

    public AtInterstitial(ATInterstitial ad, AdSlot2 adSlot) {
        super(adSlot);
        interstitial = ad;
    }

    /**
     * Combines the slot with the platform's per-impression info; the failure paths pass null
     * because no impression info exists there.
     */
    private AdInfo2 toAdInfo(ATAdInfo atAdInfo) {
        return AnythinkAdLoader.getInstance().buildRequest(adSlot, atAdInfo);
    }

    /**
     * Forwards to the listener as onVideoStart, which is what the code calls, whatever the method
     * name says.
     */
    public void notifyReward(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onVideoStart(toAdInfo(atAdInfo));
        }
    }

    /**
     * Forwards to the listener as onVideoEnd.
     */
    public void notifyShow(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onVideoEnd(toAdInfo(atAdInfo));
        }
    }


    @Override
    public boolean isValid() {
        return interstitial != null && interstitial.isAdReady();
    }

    @Override
    public void showAd(Activity activity, InterstitialListener l) {
        // The listener is stored before show so that callbacks triggered by show(activity) can
        // reach it.
        listener = l;
        // Readiness is checked again at show time; if the ad is missing or not ready, the listener
        // gets onVideoError right away and nothing is shown.
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show(activity);
        } else {
            if (listener != null) {
                listener.onVideoError(toAdInfo(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public ATInterstitial getInterstitial() {
        return interstitial;
    }

    /**
     * Close reports its event before notifying the listener, while show and click notify first and
     * report after.
     */
    public void onAdClose(ATAdInfo atAdInfo) {
        trackEvent("9000000043", atAdInfo);
        if (listener != null) {
            listener.onClose(toAdInfo(atAdInfo));
        }
    }

    public void onAdShow3(ATAdInfo atAdInfo) {
        AdInfo2 info2 = toAdInfo(atAdInfo);
        if (listener != null) {
            listener.onShow(info2);
        }
        trackEvent("9000000041", atAdInfo);
    }

    public void onAdClick(ATAdInfo entity) {
        if (listener != null) {
            listener.onClick(toAdInfo(entity));
        }
        trackEvent("9000000042", entity);

    }

    public void onAdFailed(AdError adError) {
        if (listener != null) {
            listener.onVideoError(toAdInfo(null), new AdErrorInfo(adError));
        }
    }

    /**
     * Every event goes through AnythinkAdLoader with the same "13" argument that the other
     * wrappers in this package pass.
     */
    public void trackEvent(String event, ATAdInfo atAdInfo) {
        AnythinkAdLoader.getInstance().reportLoadEvent(event, "13", adSlot, atAdInfo);
    }
}
