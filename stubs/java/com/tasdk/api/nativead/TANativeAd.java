// Stand-in for the TA SDK's native ad: load answers at once on the main thread; show renders through the app's renderer and reports impression, clicks and close.
package com.tasdk.api.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TANativeAd {
    private final String slotId;
    private final TAAdLoadListener loadListener;
    private TANativeAdEventListener eventListener;
    private Map<String, Object> extra;
    private TAAdInfo adInfo;

    public TANativeAd(Context context, String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setAdEventListener(TANativeAdEventListener eventListener) {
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

    /** The ad is used up by the show. */
    public void show(Activity activity) {
        final TAAdInfo shown = adInfo;
        adInfo = null;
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
        new Handler(Looper.getMainLooper()).post(() -> eventListener.LL1IL(shown));
    }
}
