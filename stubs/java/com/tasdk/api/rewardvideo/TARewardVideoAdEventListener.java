// Stand-in for the TA SDK's reward video event listener.
package com.tasdk.api.rewardvideo;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TARewardVideoAdEventListener {
    void onAdShow(TAAdInfo adInfo);

    void onAdClicked(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);

    void onAdRewarded(TAAdInfo adInfo);

    void onAdVideoEnd(TAAdInfo adInfo);

    void onAdVideoError(TAAdInfo adInfo, TAAdError adError);
}
