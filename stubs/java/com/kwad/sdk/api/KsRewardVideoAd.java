// Stand-in for Kuaishou's reward video: usable until shown; show plays it, verifies the reward and dismisses.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** videoPlayConfig (orientation, sound) doesn't matter here. */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        // The activity is ignored and no screen opens; one posted task plays, rewards and
        // dismisses, where Kuaishou plays the video in its own activity.
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
