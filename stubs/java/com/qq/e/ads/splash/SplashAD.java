// Stand-in for GDT's splash: fetch answers at once on the main thread; show puts a view showing the position id into the container, presents and dismisses.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.ad.AdCreative;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** The ad doesn't expire. */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onADLoaded(Long.MAX_VALUE));
    }

    public void showAd(ViewGroup container) {
        TextView view = AdCreative.view(activity, posId);
        view.setOnClickListener(v -> listener.onADClicked());
        AdCreative.fill(container, view);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }
}
