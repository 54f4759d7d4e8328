// Stand-in for TopOn's reward video: loads as ATBaseAd does; show plays, rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;

import java.util.Map;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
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
        Object customData = localExtra != null ? localExtra.get("user_custom_data") : null;
        load(customData != null ? String.valueOf(customData) : null, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        final ATAdInfo shown = take();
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
