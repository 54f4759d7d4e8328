/*
 * Keeps a reward-video slot warm: it holds the slot config it was built with, and each time the
 * SDK reports a show it asks the ad manager to preload another reward video for an equivalent
 * slot.
 */
package com.aldenex.wifimaster.ad.view;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.reward.RewardVideoListenerAdapter;

import com.lib.common.base.BaseApplication;

/**
 * Reward-video listener that preloads the same slot again each time an ad is shown.
 */
public class AdRequestLoader extends RewardVideoListenerAdapter {
    private final AdSlotConfig request;

    public AdRequestLoader(AdSlotConfig slotConfig) {
        this.request = slotConfig;
    }

    private void loadAd() {
        // Only title, summary, image URL and icon URL are copied into the new config built here.
        AdSlotConfig build = new AdSlotConfig.Builder()
                .setTitle(request.getTitle())
                .setSummary(request.getSummary())
                .setImageUrl(request.getImageUrl())
                .setIconUrl(request.getIconUrl())
                .build();
        // Passes the application instance as context, not an activity.
        AdManager.getInstance().preloadRewardVideoAd(BaseApplication.getInstance(), build);
    }

    @Override
    public void onAdShow(AdInfo2 adInfo) {
        this.loadAd();
    }

}
