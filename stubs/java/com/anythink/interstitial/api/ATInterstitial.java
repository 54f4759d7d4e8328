// Stand-in for TopOn's interstitial: load answers at once on the main thread; show plays it through to close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfo = new ATAdInfo(placementId, null);
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    /** The ad is used up by the show. */
    public void show(Activity activity) {
        final ATAdInfo shown = adInfo;
        adInfo = null;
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
