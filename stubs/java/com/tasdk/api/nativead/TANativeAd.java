// Stand-in for the TA SDK's native ad: loads as TABaseAd does; show renders through the app's renderer and reports impression, clicks and close.
package com.tasdk.api.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.TABaseAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TANativeAd extends TABaseAd<TANativeAdEventListener> {
    private Map<String, Object> extra;

    public TANativeAd(Context context, String slotId, TAAdLoadListener loadListener) {
        super(slotId, loadListener);
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    private int sizeOf(String key) {
        Object value = extra != null ? extra.get(key) : null;
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void show(Activity activity) {
        final TAAdInfo shown = take();
        TANativeAdRender render = eventListener.Lll1(shown);
        ViewGroup view = render.Lll1(activity, new TANativeAdData(slotId, sizeOf("size_width"), sizeOf("size_height")));
        if (view == null) {
            eventListener.Lll1(shown, new TAAdError(slotId, null, "the renderer made no view"));
            return;
        }
        List<View> clickViews = new ArrayList<>();
        List<View> renderClickViews = render.Lll1();
        if (renderClickViews != null) {
            clickViews.addAll(renderClickViews);
        }
        clickViews.add(render.l1Lll());
        for (View clickView : clickViews) {
            if (clickView != null) {
                clickView.setOnClickListener(v -> eventListener.l1Lll(shown));
            }
        }
        View closeView = render.lil();
        if (closeView != null) {
            closeView.setOnClickListener(v -> eventListener.lil(shown));
        }
        eventListener.Lll1(view, shown);
        post(listener -> listener.LL1IL(shown));
    }
}
