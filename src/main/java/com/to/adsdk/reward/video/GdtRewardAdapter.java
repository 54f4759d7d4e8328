/*
 * Adapts a GDT RewardVideoAD to the common listener by implementing RewardVideoListener itself.
 * Each on* method forwards to the listener stored by showAd, so this object sits between whatever
 * invokes those methods and the caller's listener. Show, click and close also send an event
 * through AdEventSender built from the slot's getters. The ad comes from the two-argument
 * constructor or setGdtAd and must be set before showAd.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdSlot2;

public class GdtRewardAdapter extends BaseRewardAd implements RewardVideoListener {
    private RewardVideoAD gdtAd;
    /**
     * Null until showAd runs; events before that are only reported, if at all.
     */
    private RewardVideoListener callback;
    /**
     * Set only by the one-argument constructor from the slot's preferred name; stays null when
     * built with an ad, and is sent as the app name in reports.
     */
    private String unitId;

    public GdtRewardAdapter(AdSlot2 slot) {
        super(slot);
        unitId = slot.getPreferredName();
    }

    public GdtRewardAdapter(RewardVideoAD rewardVideoAD, AdSlot2 slot) {
        super(slot);
        gdtAd = rewardVideoAD;
    }

    @Override
    public void onPlayEnd(AdInfo2 adData) {
        if (callback != null) {
            callback.onPlayEnd(adData);
        }
    }

    @Override
    public void onPlayFailed(AdInfo2 adData, AdErrorInfo errorInfo) {
        if (callback != null) {
            callback.onPlayFailed(adData, errorInfo);
        }
    }

    @Override
    public void onReward(AdInfo2 adData) {
        if (callback != null) {
            callback.onReward(adData);
        }
    }

    @Override
    public void onVideoClosed(AdInfo2 adData) {
        // Reports before forwarding, so the close is recorded even if the listener throws.
        reportEvent("9000000043");
        if (callback != null) {
            callback.onVideoClosed(adData);
        }
    }

    @Override
    public void onPlayClicked(AdInfo2 adData) {
        if (callback != null) {
            callback.onPlayClicked(adData);
        }
        reportEvent("9000000042");
    }

    /**
     * Valid only when an ad is set and its validity is neither SHOWED nor OVERDUE; every other
     * state counts as valid.
     */
    @Override
    public boolean isValid() {
        if (gdtAd == null) {
            return false;
        }
        VideoAdValidity validity = gdtAd.checkValidity();
        return !VideoAdValidity.SHOWED.equals(validity) && !VideoAdValidity.OVERDUE.equals(validity);
    }

    public void setGdtAd(RewardVideoAD gdtAd) {
        this.gdtAd = gdtAd;
    }

    public RewardVideoAD getGdtAd() {
        return gdtAd;
    }

    @Override
    public void onPlayStart(AdInfo2 adData) {
        if (callback != null) {
            callback.onPlayStart(adData);
        }
    }

    @Override
    public void onAdShow2(AdInfo2 adData) {
        if (callback != null) {
            callback.onAdShow2(adData);
        }
        reportEvent("9000000041");
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        this.callback = callback;
        gdtAd.showAD(context);
    }

    /**
     * Packs the slot's values into the builder's fields as written, with fixed "14" and "8" and
     * the possibly null unitId, then sends the result.
     */
    private void reportEvent(String category) {
        AdEventSender.send(new com.to.tosdk.AdInfo2.Builder()
                .setSourceName(getAdUnitId())
                .setCategory(category)
                .setTitle("14")
                .setBidPrice("8")
                .setAppName(unitId)
                .setRequestId(getAdId())
                .setDeepLink(getPlacement())
                .setLandingUrl(getAdSpace())
                .setIconUrl(getAdType())
                .build()
        );
    }
}
