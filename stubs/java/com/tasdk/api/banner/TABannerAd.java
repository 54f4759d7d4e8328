// Stand-in for the TA SDK's banner: loads as TABaseAd does; show hands over a view showing the slot id, shown when attached; a click reports back.
package com.tasdk.api.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.TABaseAd;

import standin.ad.AdCreative;

public class TABannerAd extends TABaseAd<TABannerAdEventListener> {

    public TABannerAd(Context context, String slotId, TAAdLoadListener loadListener) {
        super(slotId, loadListener);
    }

    public void show(Activity activity) {
        final TAAdInfo shown = take();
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
