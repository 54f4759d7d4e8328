// Stand-in for the TA SDK's interstitial: load answers at once on the main thread; show plays it through to close.
package com.tasdk.api.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

public class TAInterstitialAd {
    private final String slotId;
    private final TAAdLoadListener loadListener;
    private TAInterstitialAdEventListener eventListener;
    private TAAdInfo adInfo;

    public TAInterstitialAd(Context context, String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setAdEventListener(TAInterstitialAdEventListener eventListener) {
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
                eventListener.lil(shown);
                eventListener.LL1IL(shown);
                eventListener.l1Lll(shown);
            }
        });
    }
}
