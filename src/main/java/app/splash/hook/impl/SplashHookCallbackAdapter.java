/*
 * Translates interstitial listener callbacks into the matching RewardVideoListenerAdapter calls so
 * an interstitial can fill a reward slot. On load, the controller is wrapped in a RewardVideoAd.
 * Every override does nothing when the listener is null. Closing the ad calls onReward and then
 * onClosed, whether or not a video-end event came first.
 */
package app.splash.hook.impl;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;

/**
 * Serves a reward slot with an interstitial or full-screen video: each interstitial event goes to
 * the reward listener's matching method, and closing the ad earns the reward before onClosed.
 */
public class SplashHookCallbackAdapter extends InterstitialListenerAdapter {

    /**
     * May be null; every override checks it before forwarding.
     */
    private final RewardVideoListenerAdapter listener;

    public SplashHookCallbackAdapter(RewardVideoListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(InterstitialAdController controller, AdInfo2 adInfo, boolean cache) {
        if (listener != null) {
            // The cache flag is passed through unchanged.
            listener.onAdLoaded(new RewardVideoAd(controller), adInfo, cache);
        }
    }

    @Override
    public void onShowDone(AdInfo2 adInfo) {
        if (listener != null) {
            listener.onAdShowed(adInfo);
        }
    }

    /**
     * There are two onVideoError overloads with opposite parameter order. Each forwards to the
     * onPlayFailed overload with the same order.
     */
    @Override
    public void onVideoError(AdErrorInfo errorInfo, AdInfo2 adInfo) {
        if (listener != null) {
            listener.onPlayFailed(errorInfo, adInfo);
        }
    }

    @Override
    public void onShow(AdInfo2 adInfo) {
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
    }

    @Override
    public void onVideoStart(AdInfo2 adInfo) {
        if (listener != null) {
            listener.onPlayStart(adInfo);
        }
    }

    @Override
    public void onClick(AdInfo2 adInfo) {
        if (listener != null) {
            listener.onPlayClicked(adInfo);
        }
    }

    @Override
    public void onVideoEnd(AdInfo2 adInfo) {
        if (listener != null) {
            listener.onPlayEnd(adInfo);
        }
    }

    @Override
    public void onVideoError(AdInfo2 adInfo, AdErrorInfo errorInfo) {
        if (listener != null) {
            listener.onPlayFailed(adInfo, errorInfo);
        }
    }

    @Override
    public void onClose(AdInfo2 adInfo) {
        if (listener != null) {
            // Reward comes before close, so the listener has granted the reward before it handles
            // teardown in onClosed.
            listener.onReward(adInfo);
            listener.onClosed(adInfo);
        }
    }
}
