/*
 * Shows a TTRewardVideoAd through the common listener. showAd installs an interaction listener
 * that forwards each callback, with ad info built from the slot by TTAdLoader. It then attaches a
 * download listener bound to the slot and plays the ad. Show, click and close are also reported
 * with category codes and "14". Skips produce no call, and a reward is forwarded only when the
 * platform marks it verified.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;

public class TtRewardAdapter extends BaseRewardAd {

    private TTRewardVideoAd ttAd;

    public TtRewardAdapter(TTRewardVideoAd ttAd, AdSlot2 slot) {
        super(slot);
        this.ttAd = ttAd;
    }

    private void reportEvent(String category) {
        TTAdLoader.getInstance().reportLoadEvent(category, "14", adSlot);
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad is present; unlike the GDT and TA adapters, no shown or expired
        // state is checked.
        return ttAd != null;
    }

    public AdInfo2 buildAdData() {
        return TTAdLoader.buildRequest(adSlot);
    }

    public TTRewardVideoAd getTtAd() {
        return ttAd;
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        // Requires ttAd to be non-null, which isValid guarantees; otherwise this throws a
        // NullPointerException.
        ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                reportEvent("9000000041");
                // Two separate null checks, each building its own AdInfo2.
                if (callback != null) {
                    callback.onAdShow2(buildAdData());
                }
                if (callback != null) {
                    callback.onPlayStart(buildAdData());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) {
                    callback.onPlayClicked(buildAdData());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                reportEvent("9000000043");
                if (callback != null) {
                    callback.onVideoClosed(buildAdData());
                }
            }

            @Override
            public void onVideoComplete() {
                if (callback != null) {
                    callback.onPlayEnd(buildAdData());
                }
            }

            @Override
            public void onVideoError() {
                if (callback != null) {
                    // Error type 1, code "-9991", message "ad render error"; this callback carries
                    // no platform details.
                    callback.onPlayFailed(buildAdData(), new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // Only the first flag decides the reward; when it is false nothing is forwarded,
                // and the other arguments are never read.
                if (b && callback != null) {
                    callback.onReward(buildAdData());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Set before showing so downloads started from this play go to a listener that holds this
        // slot.
        ttAd.setDownloadListener(new ToTTDownloadListener(adSlot));

        ttAd.showRewardVideoAd(context);
    }
}
