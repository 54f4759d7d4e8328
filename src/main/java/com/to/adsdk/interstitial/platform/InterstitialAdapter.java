/*
 * Base class for every platform interstitial wrapper: it passes the slot to AdWrapBase and
 * requires each subclass to show its ad through an InterstitialListener.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;

public abstract class InterstitialAdapter extends AdWrapBase {
    public InterstitialAdapter(AdSlot2 adSlot) {
        super(adSlot);
    }

    /**
     * Each subclass decides whether it reports "not ready" to the listener or does nothing when it
     * has no ad to show.
     */
    public abstract void showAd(Activity activity, InterstitialListener l);

    public interface AdStateListener {
        void onAdClose();

        void onAdShow();
    }
}
