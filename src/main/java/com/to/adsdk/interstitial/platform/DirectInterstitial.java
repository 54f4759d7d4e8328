/*
 * An interstitial that has no platform ad: isValid always returns true, and showAd displays
 * nothing and at once calls onClose with request info built from the slot's unit id and placement.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AdInfoFactory;

public class DirectInterstitial extends InterstitialAdapter {

    public DirectInterstitial(AdSlot2 adSlot) {
        super(adSlot);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity, InterstitialListener listener) {
        if (listener != null) {
            listener.onClose(AdInfoFactory.createRequestInfo(getAdUnitId(), getPlacement()));
        }
    }
}
