/*
 * Wraps an already loaded AnyThink reward video ad so it can be shown through the common reward
 * listener. showAd stores the listener and starts playback. The public on* methods, which nothing
 * in this class calls itself, turn each platform event into listener calls, building ad info
 * through the AnythinkAdLoader singleton. Show, click and close are also reported with a category
 * code and the fixed "14" tag. Events that arrive before showAd has stored a listener are only
 * reported.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnythinkAdLoader;

public class AnyThinkRewardAdapter extends BaseRewardAd {

    /**
     * Set only by the constructor and may be null, in which case isValid is false and showAd
     * reports a failure instead of showing.
     */
    private ATRewardVideoAd atAd;
    /**
     * Listener from the latest showAd call, null until then; every event method checks it before
     * forwarding.
     */
    private RewardVideoListener callback;

    public AnyThinkRewardAdapter(ATRewardVideoAd atAd, AdSlot2 slot) {
        super(slot);
        this.atAd = atAd;
    }

    /**
     * Each call builds a fresh AdInfo2 from this slot and the platform info, so onAdShowed builds
     * two, one per listener call.
     */
    private AdInfo2 buildAdData(ATAdInfo taInfo) {
        return AnythinkAdLoader.getInstance().buildRequest(adSlot, taInfo);
    }

    /**
     * One platform show becomes both onAdShow2 and onPlayStart; the show report is sent even when
     * no listener is set.
     */
    public void onAdShowed(ATAdInfo info) {
        if (callback != null) {
            callback.onAdShow2(buildAdData(info));
            callback.onPlayStart(buildAdData(info));
        }
        reportEvent("9000000041", info);
    }


    public void onAdVideoComplete(ATAdInfo info) {
        if (callback != null) {
            callback.onPlayEnd(buildAdData(info));
        }
    }

    @Override
    public boolean isValid() {
        return atAd != null && atAd.isAdReady();
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        this.callback = callback;
        // Same check as isValid; when it fails, the listener gets onPlayFailed with error type 1,
        // code "-9992", message "ad not ready" and no platform info, and nothing is shown.
        if (atAd != null && atAd.isAdReady()) {
            atAd.show(context);
        } else {
            if (this.callback != null) {
                this.callback.onPlayFailed(buildAdData(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }


    public ATRewardVideoAd getAtAd() {
        return atAd;
    }


    /**
     * Reports before notifying, unlike show and click, so the close report is sent even if the
     * listener throws.
     */
    public void onAdClose(ATAdInfo info) {
        reportEvent("9000000043", info);
        if (callback != null) {
            callback.onVideoClosed(buildAdData(info));
        }
    }

    public void onAdClicked(ATAdInfo info) {
        if (callback != null) {
            callback.onPlayClicked(buildAdData(info));
        }
        reportEvent("9000000042", info);
    }

    /**
     * Failures go to the listener only; no event is reported.
     */
    public void onAdFailed(AdError error, ATAdInfo info) {
        if (callback != null) {
            callback.onPlayFailed(buildAdData(info), new AdErrorInfo(error));
        }
    }

    public void onAdReward(ATAdInfo info) {
        if (callback != null) {
            callback.onReward(buildAdData(info));
        }
    }

    public void reportEvent(String category, ATAdInfo info) {
        AnythinkAdLoader.getInstance().reportLoadEvent(category, "14", adSlot, info);
    }

}
