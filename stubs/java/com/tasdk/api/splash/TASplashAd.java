// Stand-in for the TA SDK's splash: load answers at once on the main thread; show puts a view showing the slot id into the container, then shows and dismisses.
package com.tasdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import java.util.Map;

import standin.ad.AdCreative;

public class TASplashAd {
    private final String slotId;
    private final TAAdLoadListener loadListener;
    private TASplashAdEventListener eventListener;
    private TAAdInfo adInfo;

    public TASplashAd(Activity activity, String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setExtra(Map<String, Object> extra) {
    }

    public void setAdEventListener(TASplashAdEventListener eventListener) {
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
    public void show(Activity activity, ViewGroup container) {
        final TAAdInfo shown = adInfo;
        adInfo = null;
        TextView view = AdCreative.view(activity, slotId);
        view.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onAdClick(shown);
            }
        });
        AdCreative.fill(container, view);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdShow(shown);
                eventListener.onAdDismiss(shown);
            }
        });
    }
}
