/*
 * Gives a rewarded video and an interstitial controller the same show call, so a listener can
 * display either kind of loaded ad without knowing which it got.
 */
package com.aldenex.wifimaster.ads.rewarded;

import android.app.Activity;

import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.reward.RewardVideoAd;

public class AdShowWrapper implements AdShowable {

    private RewardVideoAd showable;
    private InterstitialAdController fallbackListener;

    public AdShowWrapper(RewardVideoAd showable) {
        this.showable = showable;
    }

    public AdShowWrapper(InterstitialAdController controller) {
        this.fallbackListener = controller;
    }

    /**
     * Each constructor sets only one field; if it was given null, both fields are null and show
     * does nothing.
     */
    @Override
    public void show(Activity activity) {
        if (showable != null){
            showable.show(activity);
        }else if (fallbackListener != null){
            fallbackListener.show(activity);
        }
    }

}
