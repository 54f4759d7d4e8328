/*
 * Reward ad callback: success and failure report the ad info, and onResultWithFlag passes the
 * BaseRewardAd, the ad info and an isRequest flag.
 */
package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.to.adsdk.reward.video.BaseRewardAd;

public interface RewardAdCallback {

    void onSuccess(AdInfo2 adInfo2);

    void onFailure(AdErrorInfo errorInfo, AdInfo2 adInfo2);

    void onResultWithFlag(BaseRewardAd ttAdBridge,AdInfo2 adInfo2, boolean isRequest);

}
