// Stand-in for the TA SDK's reward video: load answers at once on the main thread; show plays it, rewards and closes.
package com.tasdk.api.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

public class TARewardVideoAd {
    private final String slotId;
    private final TAAdLoadListener loadListener;
    private TARewardVideoAdEventListener eventListener;
    private TAAdInfo adInfo;

    public TARewardVideoAd(Context context, String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setAdEventListener(TARewardVideoAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfo = new TAAdInfo(slotId);
            loadListener.Lll1(adInfo);
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    /** The ad is used up by the show. */
    public void show(Activity activity) {
        final TAAdInfo shown = adInfo;
        adInfo = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdShow(shown);
                eventListener.onAdVideoEnd(shown);
                eventListener.onAdRewarded(shown);
                eventListener.onAdClosed(shown);
            }
        });
    }
}
