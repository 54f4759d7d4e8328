// Stand-in for TopOn's splash: load answers at once on the main thread; show puts a block showing the placement into the container, then shows and dismisses.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

import standin.ad.AdCreative;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo adInfo;

    /** requestInfo (a default network to fall back on) and the fetch timeout don't matter here. */
    public ATSplashAd(Activity activity, String placementId, Object requestInfo, ATSplashAdListener listener, int timeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfo = new ATAdInfo(placementId, null);
            listener.onAdLoaded();
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo shown = adInfo;
        adInfo = null;
        TextView view = AdCreative.view(activity, placementId);
        view.setOnClickListener(v -> listener.onAdClick(shown));
        AdCreative.fill(container, view);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(shown);
            listener.onAdDismiss(shown, null);
        });
    }
}
