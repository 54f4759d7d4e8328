// Stand-in for TopOn's splash: loads as ATBaseAd does; show puts a block showing the placement into the container, then shows and dismisses.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;

import java.util.Map;

import standin.ad.AdCreative;

public class ATSplashAd extends ATBaseAd {
    private final ATSplashAdListener listener;

    /** requestInfo (a default network to fall back on) and the fetch timeout don't matter here. */
    public ATSplashAd(Activity activity, String placementId, Object requestInfo, ATSplashAdListener listener, int timeout) {
        super(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void loadAd() {
        load(null, listener::onAdLoaded);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo shown = take();
        TextView view = AdCreative.view(activity, placementId);
        view.setOnClickListener(v -> listener.onAdClick(shown));
        AdCreative.fill(container, view);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(shown);
            listener.onAdDismiss(shown, null);
        });
    }
}
