package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;

/**
 * Receives splash ad events: the request is issued, the ad is loaded (with its
 * BaseSplashAdWrapper, to be shown later), shown, clicked, dismissed, or failed.
 */
public abstract interface AdEventCallback {
    void onAdFailed(AdErrorInfo error, AdInfo2 adInfo);

    void onAdRequest(AdInfo2 adInfo);

    void onAdShown(AdInfo2 adInfo);

    void onAdClicked(AdInfo2 adInfo);

    void onAdDismissed(AdInfo2 adInfo);

    void onAdLoaded(BaseSplashAdWrapper baseSplashAdWrapper,AdInfo2 adInfo);
}
