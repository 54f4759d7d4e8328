// Stand-in for TopOn's reward video: load answers at once on the main thread; show plays, rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    /** The "user_custom_data" given in the local extras comes back on the ad info, as the reward callback carries it. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object customData = localExtra != null ? localExtra.get("user_custom_data") : null;
            adInfo = new ATAdInfo(placementId, customData != null ? String.valueOf(customData) : null);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    /** The ad is used up by the show. */
    public void show(Activity activity) {
        final ATAdInfo shown = adInfo;
        adInfo = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(shown);
                listener.onRewardedVideoAdPlayEnd(shown);
                listener.onReward(shown);
                listener.onRewardedVideoAdClosed(shown);
            }
        });
    }
}
