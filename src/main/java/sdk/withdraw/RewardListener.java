/*
 * Base listener for a reward ad flow: only onReward and onFailure must be implemented, and every
 * other lifecycle hook defaults to doing nothing.
 */
package sdk.withdraw;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoAd;

public abstract class RewardListener {

    public void onStart() {
    }

    public void onPrepared(AdInfo2 adInfo2, AdErrorInfo adErrorInfo) {
    }

    public void onLoaded(AdInfo2 adInfo2) {
    }

    public void onExpose(AdInfo2 adInfo2) {
    }

    /**
     * Receives the granted amount together with the resulting balance.
     */
    public abstract void onReward(float amount, float balance);

    public void onVerify(AdInfo2 adInfo2) {
    }

    public void onComplete(RewardVideoAd rewardVideoAd, AdInfo2 adInfo2, boolean isSkip) {
    }

    public void onSkip(AdInfo2 adInfo2) {
    }

    public void onShown(AdInfo2 adInfo2) {
    }

    public void onClicked(AdInfo2 adInfo2) {
    }

    public void onClosed(AdInfo2 adInfo2) {
    }

    public void onReady(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
    }

    /**
     * WithdrawManager.showCardReward also calls this directly when the card reward is unavailable.
     */
    public abstract void onFailure(String msg);
}
