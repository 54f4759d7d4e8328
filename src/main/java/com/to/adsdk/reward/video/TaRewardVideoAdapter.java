/*
 * Shows a TA SDK reward video through the common listener. The ad is attached with setTaAd after
 * construction. showAd checks readiness, installs an event listener that turns each TAAdInfo event
 * into listener calls with ad info built by the TAAdLoader singleton, and then shows the ad. Show,
 * click and close are reported with category codes and "14". If the ad is missing or not ready,
 * the listener gets a single failure and nothing is shown.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.rewardvideo.TARewardVideoAd;
import com.tasdk.api.rewardvideo.TARewardVideoAdEventListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TAAdLoader;

public class TaRewardVideoAdapter extends BaseRewardAd {
    /**
     * Null until setTaAd is called; isValid and showAd both treat null as not ready.
     */
    private TARewardVideoAd taAd;

    @Override
    public boolean isValid() {
        return taAd != null && taAd.isAdReady();
    }

    public TaRewardVideoAdapter(AdSlot2 slot) {
        super(slot);
    }

    public TARewardVideoAd getTaAd() {
        return taAd;
    }

    public void setTaAd(TARewardVideoAd taAd) {
        this.taAd = taAd;
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        // Same check as isValid, repeated at show time so a missing or unready ad ends in a
        // reported failure and not a thrown exception.
        if (taAd != null && taAd.isAdReady()) {
            taAd.setAdEventListener(new TARewardVideoAdEventListener() {
                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    if (callback != null) {
                        callback.onAdShow2(toAdData(taAdInfo));
                        callback.onPlayStart(toAdData(taAdInfo));
                    }
                    reportEvent("9000000041", taAdInfo);
                }

                @Override
                public void onAdClicked(TAAdInfo taAdInfo) {
                    if (callback != null) {
                        callback.onPlayClicked(toAdData(taAdInfo));
                    }
                    reportEvent("9000000042", taAdInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    // Reports before notifying, so the close is recorded even if the listener
                    // throws.
                    reportEvent("9000000043", taAdInfo);
                    if (callback != null) {
                        callback.onVideoClosed(toAdData(taAdInfo));
                    }
                }

                @Override
                public void onAdRewarded(TAAdInfo taAdInfo) {
                    if (callback != null) {
                        callback.onReward(toAdData(taAdInfo));
                    }
                }

                @Override
                public void onAdVideoEnd(TAAdInfo taAdInfo) {
                    if (callback != null) {
                        callback.onPlayEnd(toAdData(taAdInfo));
                    }
                }

                @Override
                public void onAdVideoError(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if (callback != null) {
                        callback.onPlayFailed(toAdData(taAdInfo), new AdErrorInfo(taAdError));
                    }
                }
            });
            taAd.show(context);
        } else {
            if (callback != null) {
                // Type 1, code "-9992", message "ad not ready" and null platform info, the same
                // failure the AnyThink adapter sends.
                callback.onPlayFailed(toAdData(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    private AdInfo2 toAdData(TAAdInfo taAdInfo) {
        return TAAdLoader.getInstance().buildAdInfo(adSlot, taAdInfo);
    }

    public void reportEvent(String category, TAAdInfo taAdInfo) {
        // Every category goes out with the fixed "14" tag, the slot and the platform info.
        TAAdLoader.getInstance().reportAdEventTA(category, "14", adSlot, taAdInfo);
    }
}
