/*
 * Reward entry with nothing to play: it is always valid, and showAd at once reports play end,
 * reward and close, in that order, with ad info built from the slot's unit id and placement.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AdInfoFactory;

public class DirectRewardAd extends BaseRewardAd {
    public DirectRewardAd(AdSlot2 slot) {
        super(slot);
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        // With no listener nothing happens, and no show or start event is ever sent.
        if (callback != null) {
            AdInfo2 dataBean = AdInfoFactory.createRequestInfo(getAdUnitId(), getPlacement());
            callback.onPlayEnd(dataBean);
            callback.onReward(dataBean);
            callback.onVideoClosed(dataBean);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
