// Stand-in for Pangle's splash ad: its view shows the code id; once handed out it shows, then its time is over; a click reports back.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.ad.AdCreative;

public class TTSplashAd {
    private final Context context;
    private final AdSlot adSlot;
    private AdInteractionListener listener;
    private TextView splashView;

    TTSplashAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = AdCreative.view(context, adSlot.codeId);
            splashView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TTNativeAd.INTERACTION_TYPE_LANDING_PAGE);
                }
            });
            // Show and time-over fire right after the first view request, so the splash ends at
            // once, whereas Pangle's splash runs a countdown first.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdShow(splashView, TTNativeAd.INTERACTION_TYPE_LANDING_PAGE);
                    listener.onAdTimeOver();
                }
            });
        }
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
