/*
 * No-op base that RewardVideoAd forwards reward-video events to; override only what is needed.
 * RewardVideoAd calls onAdShow, onPlayFailed(adInfo, errorInfo) and the play, reward and close
 * hooks, not onAdShowed or the swapped onPlayFailed.
 */
package ad.sdk.model.reward;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class RewardVideoListenerAdapter {
    public void onAdShowed(AdInfo2 adInfo) {

    }

    public void onPlayFailed(AdInfo2 adInfo, AdErrorInfo errorInfo) {

    }

    public void onPlayEnd(AdInfo2 adInfo) {

    }

    public void onPlayStart(AdInfo2 adInfo) {

    }

    public void onReward(AdInfo2 adInfo) {

    }

    public void onClosed(AdInfo2 adInfo) {

    }

    public void onPlayClicked(AdInfo2 adInfo) {

    }

    public void onPlayFailed(AdErrorInfo errorInfo, AdInfo2 adInfo) {

    }

    public void onAdLoaded(RewardVideoAd ad, AdInfo2 adInfo, boolean cache) {

    }

    public void onAdShow(AdInfo2 adInfo) {

    }
}
