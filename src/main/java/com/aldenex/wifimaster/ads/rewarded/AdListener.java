/*
 * Callbacks a loader reports to while loading and showing one ad; shown, load-failure and reward
 * events default to no-ops, so subclasses override only what they need.
 */
package com.aldenex.wifimaster.ads.rewarded;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public abstract class AdListener {

    public abstract void onAdLoaded(AdShowable showable, AdInfo2 info);

    public void onAdShown(AdInfo2 info) {

    }

    public abstract void onAdClicked(AdInfo2 info);

    public abstract void onAdClosed(AdInfo2 info);

    public void onLoadFailed(AdErrorInfo info, AdInfo2 data) {

    }

    public void onRewardEarned(AdInfo2 info, AdErrorInfo data) {

    }
}
