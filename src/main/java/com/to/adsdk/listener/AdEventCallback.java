package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;

/**
 * Receives splash ad events. onBidResult also hands back the BaseSplashAdWrapper together with its
 * AdInfo2.
 */
public abstract interface AdEventCallback {
    void onAdFailed(AdErrorInfo error, AdInfo2 adInfo);

    void onAdLoaded(AdInfo2 adInfo);

    void onAdShown(AdInfo2 adInfo);

    void onAdClicked(AdInfo2 adInfo);

    void onNativeAdLoaded(AdInfo2 adInfo);

    void onBidResult(BaseSplashAdWrapper baseSplashAdWrapper,AdInfo2 adInfo);
}
