// Stand-in for Pangle's self-rendered ad: clicks on the registered views report back, and registering counts as shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** The stand-in's ads open a landing page; they download nothing. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews != null ? clickViews : Collections.<View>emptyList()) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews != null ? creativeViews : Collections.<View>emptyList()) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
