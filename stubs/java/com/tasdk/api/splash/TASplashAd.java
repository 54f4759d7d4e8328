// Stand-in for the TA SDK's splash: loads as TABaseAd does; show puts a view showing the slot id into the container, then shows and dismisses.
package com.tasdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.TABaseAd;

import java.util.Map;

import standin.ad.AdCreative;

public class TASplashAd extends TABaseAd<TASplashAdEventListener> {

    public TASplashAd(Activity activity, String slotId, TAAdLoadListener loadListener) {
        super(slotId, loadListener);
    }

    public void setExtra(Map<String, Object> extra) {
    }

    public void show(Activity activity, ViewGroup container) {
        final TAAdInfo shown = take();
        TextView view = AdCreative.view(activity, slotId);
        view.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onAdClick(shown);
            }
        });
        AdCreative.fill(container, view);
        post(listener -> {
            listener.onAdShow(shown);
            listener.onAdDismiss(shown);
        });
    }
}
