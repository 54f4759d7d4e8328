/*
 * Shows a rewarded video, either from its own platform ad or by handing off to an interstitial
 * controller chosen at construction. On the direct path, show moves to the UI thread, and
 * showRewardVideo gives the platform ad an anonymous RewardVideoListener. That listener logs each
 * event and forwards it to the optional listener adapter. The closed flag is shared across all
 * show calls on one instance, so the close event is forwarded at most once in its lifetime.
 */
package ad.sdk.model.reward;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialAdController;

import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.base.common.ThreadUtils;
import com.to.base.common.Logger;

/**
 * 激励视频广告
 */
public class RewardVideoAd {
    private static final String TAG = "ToRewardVideoAd2";

    private RewardVideoListenerAdapter listener;
    private BaseRewardAd ad;

    /**
     * Set on the first close and never reset, so repeated close reports are swallowed, including
     * those from a later show.
     */
    private boolean closed = false;

    /**
     * Set by the delegate constructor. In that mode ad and listener are never assigned, and show
     * goes only to the interstitial controller.
     */
    private boolean usingDelegate = false;
    private InterstitialAdController delegate;

    public RewardVideoAd(BaseRewardAd ad, RewardVideoListenerAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public RewardVideoAd(InterstitialAdController delegate) {
        usingDelegate = true;
        this.delegate = delegate;
    }

    private void showRewardVideo(final Activity activity) {
        ad.showAd(activity, new RewardVideoListener() {
            @Override
            public void onReward(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "onReward");
                if (listener != null) {
                    listener.onReward(adInfo);
                }
            }

            @Override
            public void onVideoClosed(AdInfo2 adInfo) {
                // The first close report sets closed and notifies the listener; every later one is
                // ignored.
                if (!closed) {
                    closed = true;
                    Logger.log("ToSdk", TAG, "onRewardedVideoAdClosed");
                    if (listener != null) {
                        listener.onClosed(adInfo);
                    }
                }
            }

            @Override
            public void onPlayClicked(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onPlayClicked(adInfo);
                }
            }

            @Override
            public void onPlayEnd(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    listener.onPlayEnd(adInfo);
                }
            }

            @Override
            public void onPlayStart(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onPlayStart(adInfo);
                }
            }

            // The platform's onAdShow2 is passed to the adapter's onAdShow, not to onAdShowed.
            @Override
            public void onAdShow2(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onAdShow(adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdInfo2 adInfo, AdErrorInfo errorInfo) {
                Logger.log("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    // Uses the (adInfo, errorInfo) overload of the adapter.
                    listener.onPlayFailed(adInfo, errorInfo);
                }
            }
        });

    }

    /**
     * Delegate mode takes priority: with a non-null delegate, the interstitial controller does its
     * own null checks and thread switch, and its boolean result is discarded. If usingDelegate is
     * set but the delegate is null, the call falls through to the null-ad check and returns
     * silently.
     */
    public void show(final Activity activity) {
        if (usingDelegate && delegate != null) {
            delegate.show(activity);
            return;
        }
        if (activity == null || ad == null) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            showRewardVideo(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideo(activity);
                }
            });
        }
    }
}
