/*
 * Events the platform reward ad reports during playback: show, start, end, failure, click, reward
 * and close.
 */
package ad.sdk.model.reward;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface RewardVideoListener {

    void onReward(AdInfo2 adInfo);

    void onVideoClosed(AdInfo2 adInfo);

    void onPlayClicked(AdInfo2 adInfo);

    void onPlayEnd(AdInfo2 adInfo);

    void onPlayFailed(AdInfo2 adInfo, AdErrorInfo errorInfo);

    void onPlayStart(AdInfo2 adInfo);

    void onAdShow2(AdInfo2 adInfo);
}
