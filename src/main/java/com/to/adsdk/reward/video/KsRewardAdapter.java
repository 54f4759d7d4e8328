/*
 * Shows a Kuaishou KsRewardVideoAd through the common listener. showAd attaches a new interaction
 * handler that forwards each platform callback, then starts playback. Ad info is built from the
 * slot alone through the KsAdLoader singleton. Show, click and close are also reported with
 * category codes and "14". Each showAd call sets a new handler that captures the callback passed
 * to that call.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoListener;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.KsAdLoader;

public class KsRewardAdapter extends BaseRewardAd {
    private KsRewardVideoAd ksAd;

    @Override
    public boolean isValid() {
        // Valid only with an ad whose isAdEnable is true; showAd does not check this and throws on
        // a null ad, so isValid should be checked first.
        return ksAd != null && ksAd.isAdEnable();
    }

    public KsRewardAdapter(KsRewardVideoAd ksAd, AdSlot2 slot) {
        super(slot);
        this.ksAd = ksAd;
    }

    private void reportEvent(String category) {
        KsAdLoader.getInstance().reportAdEvent(category, "14", adSlot);
    }

    /**
     * Takes no platform data, unlike the AnyThink and TA adapters; each event builds a fresh
     * AdInfo2 from the slot.
     */
    public AdInfo2 buildAdData() {
        return KsAdLoader.getInstance().buildAdInfo(adSlot);
    }

    public KsRewardVideoAd getKsAd() {
        return ksAd;
    }

    @Override
    public void showAd(Activity context, RewardVideoListener callback) {
        ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                // Reports before notifying, so the close is recorded even if the listener throws.
                reportEvent("9000000043");
                if (callback != null) {
                    callback.onVideoClosed(buildAdData());
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (callback != null) {
                    // Error type 3, with the platform code as the code string and the extra value
                    // as the message string.
                    callback.onPlayFailed(buildAdData(), new AdErrorInfo(3, String.valueOf(code), String.valueOf(extra)));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (callback != null) {
                    callback.onPlayEnd(buildAdData());
                }
            }

            // Playback start stands in for both the show and start events here and sends the show
            // report; one AdInfo2 serves both calls.
            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (callback != null) {
                    AdInfo2 dataBean = buildAdData();
                    callback.onAdShow2(dataBean);
                    callback.onPlayStart(dataBean);
                }
            }

            @Override
            public void onRewardVerify() {
                if (callback != null) {
                    callback.onReward(buildAdData());
                }
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onPlayClicked(buildAdData());
                }
                reportEvent("9000000042");
            }
        });
        ksAd.showRewardVideoAd(context, null);

    }
}
