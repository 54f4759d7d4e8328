// Stand-in for TopOn's interstitial: loads as ATBaseAd does; show plays it through to close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        load(null, () -> {
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    /**
     * The activity is ignored and nothing is displayed; show, video start, video end and close all
     * fire in one main-thread post, with no click.
     */
    public void show(Activity activity) {
        final ATAdInfo shown = take();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(shown);
                listener.onInterstitialAdVideoStart(shown);
                listener.onInterstitialAdVideoEnd(shown);
                listener.onInterstitialAdClose(shown);
            }
        });
    }
}
