/*
 * Declares the callbacks of a splash ad from request and prepare through show, click or skip, to
 * failure or dismissal.
 */
package com.to.ad.splash;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface SplashAdCallback {

    void onAdRequest(AdInfo2 adInfo);

    void onAdPrepared(AdInfo2 adInfo);

    void onAdFailed(AdErrorInfo error, AdInfo2 adInfo);

    void onAdShown(AdInfo2 adInfo);

    void onAdClicked(AdInfo2 adInfo);

    void onAdSkipped(AdInfo2 adInfo);

    void onAdDismissed(AdInfo2 adInfo);

}
