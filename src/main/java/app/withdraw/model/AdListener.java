/*
 * Callback base for a reward-ad flow: subclasses must supply onAnimate and onError, while every
 * other hook has an empty default so a subclass overrides only the stages it needs.
 */
package app.withdraw.model;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoAd;

public abstract class AdListener {

    public void onLoad() {
    }

    public abstract void onAnimate(float progress, float max);

    public void onAdReady(RewardVideoAd ad, AdInfo2 info, boolean videoAd) {
    }

    public void onRewardReady(AdErrorInfo reason, AdInfo2 info) {
    }

    public void onAdRequested(AdInfo2 requestedAdInfo) {
    }

    public void onAdSelected(AdInfo2 loadedAdInfo, AdErrorInfo reason) {
    }

    public void onLoaded(AdInfo2 info) {
    }

    public void onShow(AdInfo2 info) {
    }

    public void onComplete(AdInfo2 info) {
    }

    public void onSkip(AdInfo2 info) {
    }

    public void onClick(AdInfo2 info) {
    }

    public void onClose(AdInfo2 info) {
    }

    /**
     * The only failure hook; it gets a plain message, not an AdErrorInfo.
     */
    public abstract void onError(String errorMsg);
}
