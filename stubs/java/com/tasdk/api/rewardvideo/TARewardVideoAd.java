// Stand-in for the TA SDK's reward video: loads as TABaseAd does; show plays it, rewards and closes.
package com.tasdk.api.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.TABaseAd;

public class TARewardVideoAd extends TABaseAd<TARewardVideoAdEventListener> {

    public TARewardVideoAd(Context context, String slotId, TAAdLoadListener loadListener) {
        super(slotId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo shown = take();
        post(listener -> {
            listener.onAdShow(shown);
            listener.onAdVideoEnd(shown);
            listener.onAdRewarded(shown);
            listener.onAdClosed(shown);
        });
    }
}
