// Stand-in for GDT's interstitial: load answers at once on the main thread; show opens, exposes, plays (full screen is a video) and closes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    /** GDT's ad patterns: one picture, or a video for full-screen ads. */
    private static final int NATIVE_2IMAGE_2TEXT = 1;
    private static final int NATIVE_VIDEO = 2;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private int patternType;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        load(NATIVE_2IMAGE_2TEXT);
    }

    public void loadFullScreenAD() {
        load(NATIVE_VIDEO);
    }

    private void load(int patternType) {
        new Handler(Looper.getMainLooper()).post(() -> {
            this.patternType = patternType;
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public int getAdPatternType() {
        return patternType;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public boolean isValid() {
        return valid;
    }

    public void show(Activity activity) {
        play();
    }

    public void showFullScreenAD(Activity activity) {
        play();
    }

    /** The ad is used up by the show. */
    private void play() {
        valid = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (patternType == NATIVE_VIDEO && mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }
}
