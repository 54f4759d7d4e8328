/*
 * Callback for a banner bid: success carries the banner wrapper and the ad info, and failure
 * carries the error and the ad info.
 */
package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.to.adsdk.wrap.banner.BaseBannerAdWrap;

public abstract interface BidResultCallback {
    void onBidSuccess(BaseBannerAdWrap baseBannerAdWrap, AdInfo2 adInfo);
    void onBidFailure(AdErrorInfo adErrorInfo, AdInfo2 adInfo);
}
