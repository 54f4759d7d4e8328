/*
 * Declares six ad entry points, one per format. Native, interstitial, banner and reward video
 * report through AdLoadCallback; splash takes an Activity, a container and an AdEventCallback; and
 * draw video reports through AdFailCallback. KsAdLoader and TAAdLoader override methods with these
 * same signatures.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;

public interface TAInterstitialLoader {
    void loadNativeAd(Context context, AdSlot2 adSlot, AdLoadCallback adLoadCallback);
    void showSplashAd(Activity context, AdSlot2 adSlot, ViewGroup container, AdEventCallback adEventCallback) ;
    void loadDrawVideoAd(Context context, AdSlot2 adSlot, AdFailCallback adLoadCallback);
    void loadRewardVideoAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback);
    void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadCallback adLoadCallback);
    void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadCallback adLoadCallback);
}
