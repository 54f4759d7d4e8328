/*
 * Loads one ad at a time and forwards the ad network's callbacks to a single AdListener. loadAd
 * picks the format: when RewardAdConfig reports reward ads enabled it requests a rewarded video
 * for the second slot config, otherwise an interstitial for the first. Each anonymous adapter
 * turns its network callbacks into AdListener calls and wraps the loaded ad in AdShowWrapper. The
 * listener and loading fields are shared by loadAd, releaseLoader and these callbacks.
 */
package com.aldenex.wifimaster.ads.rewarded;

import android.app.Activity;

import ads.config.RewardAdConfig;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.ad.view.AdRequestLoader;
import com.aldenex.wifimaster.ad.view.InterstitialAdLoader;

public class RewardVideoLoader implements AdLoader {

    public static final String TAG = "VideoAdLoader";
    /**
     * Receiver of every forwarded callback; replaced by each accepted loadAd and cleared by
     * releaseLoader, after which callbacks are dropped because each one checks for null.
     */
    private AdListener listener;
    /**
     * True from an accepted loadAd until a load result clears it, and while true further loadAd
     * calls are ignored; only onAdLoaded and onPlayFailed on the reward path, and onLoaded and the
     * (AdErrorInfo, AdInfo2) onVideoError on the interstitial path, reset it.
     */
    private boolean loading = false;

    @Override
    public void releaseLoader() {
        this.listener = null;
    }

    public static RewardVideoLoader create(){
        return new RewardVideoLoader();
    }

    /**
     * synchronized makes checking and setting loading one step, so two concurrent callers cannot
     * both start a load.
     */
    @Override
    public synchronized void loadAd(final Activity activity, final AdSlotConfig adUnitProbability, final AdSlotConfig fallbackUnitProbability,
                                    final AdListener listener){
        // A call made while a load is pending returns without storing its listener, so that caller
        // gets no callback; the earlier caller's listener keeps receiving events.
        if (loading){
            LogUtils.d(TAG, "视频广告正在加载，不重复加载");
            return;
        }

        this.listener = listener;
        loading = true;
        // Example: with reward ads enabled, fallbackUnitProbability goes to a rewarded video
        // request and adUnitProbability is unused; when disabled, adUnitProbability goes to an
        // interstitial request instead.
        if (RewardAdConfig.isRewardAdEnabled()) {
            loadViaFallback(activity, fallbackUnitProbability, new AdRequestLoader(fallbackUnitProbability) {

                @Override
                public void onAdShow(AdInfo2 adInfo2) {
                    super.onAdShow(adInfo2);
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdShown(adInfo2);
                    }
                }

                @Override
                public void onClosed(AdInfo2 adInfo2) {
                    LogUtils.d("test_video", "onAdClosed");
                    if(RewardVideoLoader.this.listener != null){
                        RewardVideoLoader.this.listener.onAdClosed(adInfo2);
                    }
                }

                @Override
                public void onReward(AdInfo2 adInfo2) {
                    if (RewardVideoLoader.this.listener != null) {
                        // Rewarded videos report no error with the reward, so the second argument
                        // is always null here.
                        RewardVideoLoader.this.listener.onRewardEarned(adInfo2, null);
                    }
                }

                @Override
                public void onAdLoaded(RewardVideoAd rewardVideoAd, AdInfo2 adInfo2, boolean isCache) {
                    LogUtils.d("test_video", "onRewardedVideoAdLoaded",rewardVideoAd, isCache);
                    // loading is cleared before the listener runs, so the listener may call loadAd
                    // again from inside onAdLoaded.
                    RewardVideoLoader.this.loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdLoaded(new AdShowWrapper(rewardVideoAd), adInfo2);
                    }
                }

                @Override
                public void onPlayFailed(AdErrorInfo i, AdInfo2 adInfo2) {
                    // A play failure ends the pending load: loading is cleared and the listener
                    // sees onLoadFailed.
                    RewardVideoLoader.this.loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onLoadFailed(i, adInfo2);
                    }
                }

                @Override
                public void onPlayClicked(AdInfo2 adInfo2) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdClicked(adInfo2);
                    }
                }
            });
        }else {
            loadViaPrimary(activity, adUnitProbability, new InterstitialAdLoader(adUnitProbability) {

                @Override
                public void onShow(AdInfo2 adInfo2) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdShown(adInfo2);
                    }
                }

                @Override
                public void onClose(AdInfo2 adInfo2) {
                    super.onClose(adInfo2);
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdClosed(adInfo2);
                    }
                }

                // The two onVideoError overloads differ only in argument order. This one is a
                // playback error: it goes to onLoadFailed and leaves loading unchanged.
                @Override
                public void onVideoError(AdInfo2 adInfo2, AdErrorInfo i) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onLoadFailed(i, adInfo2);
                    }
                }

                @Override
                public void onClick(AdInfo2 adInfo2) {
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdClicked(adInfo2);
                    }
                }

                @Override
                public void onVideoError(AdErrorInfo i, AdInfo2 adInfo2) {
                    // Unlike the overload above, this one clears loading, so it ends the pending
                    // load and lets a new loadAd start.
                    RewardVideoLoader.this.loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onLoadFailed(i, adInfo2);
                    }
                }

                @Override
                public void onLoaded(InterstitialAdController controller, AdInfo2 adInfo2, boolean isCache) {
                    // Wrapping the controller lets the listener show an interstitial through the
                    // same AdShowable call as a rewarded video.
                    RewardVideoLoader.this.loading = false;
                    if (RewardVideoLoader.this.listener != null) {
                        RewardVideoLoader.this.listener.onAdLoaded(new AdShowWrapper(controller), adInfo2);
                    }
                }
            });
        }
    }

    /**
     * Both helpers pass straight to AdManager; the adapter's type selects the interstitial or the
     * rewarded video overload of loadAd.
     */
    private void loadViaPrimary(final Activity activity, AdSlotConfig adUnitProbability, InterstitialListenerAdapter listener){
        AdManager.getInstance().loadAd(activity, adUnitProbability,listener);
    }

    private void loadViaFallback(final Activity activity, AdSlotConfig fallbackUnitProbability, RewardVideoListenerAdapter rewardVideoListenerAdapter){
        AdManager.getInstance().loadAd(activity, fallbackUnitProbability, rewardVideoListenerAdapter);
    }

}
