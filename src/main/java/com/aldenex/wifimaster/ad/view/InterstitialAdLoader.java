/*
 * Interstitial listener that, each time an ad is closed, rebuilds the slot config it was given
 * from its title, summary, image URL and icon URL, then preloads another interstitial through the
 * ad manager.
 */
package com.aldenex.wifimaster.ad.view;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;

import com.lib.common.base.BaseApplication;

public class InterstitialAdLoader extends InterstitialListenerAdapter{

    private final AdSlotConfig request;

    public InterstitialAdLoader(AdSlotConfig slotConfig) {
        this.request = slotConfig;
    }

    private void loadAd(){
        AdSlotConfig build = new AdSlotConfig.Builder()
                .setTitle(request.getTitle())
                .setSummary(request.getSummary())
                .setImageUrl(request.getImageUrl())
                .setIconUrl(request.getIconUrl())
                .build();
        // Uses the application instance as context, so the preload is not tied to the screen that
        // closed the ad.
        AdManager.getInstance().preloadAd(BaseApplication.getInstance(),build);
    }

    @Override
    public void onClose(AdInfo2 adInfo) {
        this.loadAd();
    }
}
