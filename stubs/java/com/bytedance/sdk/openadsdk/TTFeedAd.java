// Stand-in for Pangle's feed ad: title, text, call to action and images made from the AdSlot's code id and image size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.ad.AdCreative;

public class TTFeedAd extends TTNativeAd {
    /** Pangle's image mode for one large picture. */
    static final int IMAGE_MODE_LARGE_IMG = 3;
    private final Context context;
    private final AdSlot adSlot;

    TTFeedAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return adSlot.codeId;
    }

    public String getDescription() {
        return adSlot.codeId + " " + adSlot.imageWidth + "x" + adSlot.imageHeight;
    }

    public String getButtonText() {
        return adSlot.codeId;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(adSlot.codeId, adSlot.imageWidth, adSlot.imageHeight));
    }

    public TTImage getIcon() {
        return new TTImage(adSlot.codeId, adSlot.imageHeight, adSlot.imageHeight);
    }

    /** The video view of video modes: a block of the ad's colour. */
    public View getAdView() {
        return AdCreative.media(context, adSlot.codeId, adSlot.imageHeight);
    }
}
