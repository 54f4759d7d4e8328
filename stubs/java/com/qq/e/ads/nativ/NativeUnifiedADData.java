// Stand-in for GDT's native ad: title, text, call to action and images made from the position id; bound views report clicks and exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

import standin.ad.AdCreative;

public class NativeUnifiedADData {
    /** GDT's pattern for one large picture. */
    private static final int NATIVE_2IMAGE_2TEXT = 1;
    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 360;
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    /**
     * Fixed false in this stub, with getAppStatus and getProgress fixed at 0, while GDT reports
     * whether the ad downloads an app and that download's state.
     */
    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void resume() {
    }

    /**
     * Does nothing here, while GDT's destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public String getTitle() {
        return posId;
    }

    public String getDesc() {
        return posId + " " + IMAGE_WIDTH + "x" + IMAGE_HEIGHT;
    }

    public String getCTAText() {
        return posId;
    }

    public int getAdPatternType() {
        return NATIVE_2IMAGE_2TEXT;
    }

    public String getImgUrl() {
        return AdCreative.image(posId, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    public List<String> getImgList() {
        String image = AdCreative.image(posId, IMAGE_WIDTH, IMAGE_HEIGHT);
        return Arrays.asList(image, image, image);
    }

    public String getIconUrl() {
        return AdCreative.image(posId, IMAGE_HEIGHT, IMAGE_HEIGHT);
    }

    public void preloadVideo(VideoPreloadListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onVideoCached);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoStart();
            listener.onVideoCompleted();
        });
    }
}
