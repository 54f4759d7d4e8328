// Stand-in for the TA SDK's interstitial: loads as TABaseAd does; show plays it through to close.
package com.tasdk.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.TABaseAd;

public class TAInterstitialAd extends TABaseAd<TAInterstitialAdEventListener> {

    public TAInterstitialAd(Context context, String slotId, TAAdLoadListener loadListener) {
        super(slotId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo shown = take();
        post(listener -> {
            listener.lil(shown);
            listener.LL1IL(shown);
            listener.l1Lll(shown);
        });
    }
}
