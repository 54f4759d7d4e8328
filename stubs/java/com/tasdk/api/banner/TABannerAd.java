// Stand-in for the TA SDK's banner: load answers at once on the main thread; show hands over a view showing the slot id, shown when attached; a click reports back.
package com.tasdk.api.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import standin.ad.AdCreative;

public class TABannerAd {
    private final String slotId;
    private final TAAdLoadListener loadListener;
    private TABannerAdEventListener eventListener;
    private TAAdInfo adInfo;

    public TABannerAd(Context context, String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setAdEventListener(TABannerAdEventListener eventListener) {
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
        TextView view = AdCreative.view(activity, slotId);
        view.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.Lll1(shown);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (eventListener != null) {
                    eventListener.lil(shown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (eventListener != null) {
            eventListener.Lll1(view, shown);
        }
    }
}
