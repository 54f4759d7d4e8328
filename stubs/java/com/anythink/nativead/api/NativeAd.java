// Stand-in for TopOn's loaded native ad: renders through the app's renderer, reports impression, clicks and close.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(ATAdInfo adInfo, CustomNativeAd customNativeAd) {
        this.adInfo = adInfo;
        this.customNativeAd = customNativeAd;
    }

    ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * This stub drops the listener, so no app download progress is ever reported, unlike TopOn,
     * which passes download events to it.
     */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), adInfo.getNetworkFirmId());
        renderer.renderAdView(view, customNativeAd);
        if (view.getParent() != adView) {
            adView.removeAllViews();
            adView.addView(view);
        }
    }

    /** Clicks on the given views (the whole ad view when none) and the close view report back; the impression follows. */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View view : clickViews != null ? clickViews : Collections.singletonList((View) adView)) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            });
        }
        View closeView = customNativeAd.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, adInfo);
                }
            });
        }
        // The layout params are ignored, and the impression is posted right after prepare whether
        // or not the view ever shows, unlike TopOn, which reports it once the ad is displayed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(adView, adInfo);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destory() {
    }
}
