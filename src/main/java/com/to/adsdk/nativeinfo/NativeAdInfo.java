/*
 * Abstract base for native ads from different ad SDKs: each subclass wraps one SDK's ad object and
 * maps its fields onto these accessors, while the base keeps only the AdSlot2 passed at
 * construction.
 */
package com.to.adsdk.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;

/**
 * description: 广告信息集合，适用于所有第三方sdk的广告信息
 * 不同广告之间的信息大部分都是一样的，只有部分拓展不同
 */
public abstract class NativeAdInfo {

    private AdSlot2 adSlot;

    public NativeAdInfo(AdSlot2 adSlot) {
        this.adSlot = adSlot;
    }

    public abstract Bitmap getAdLogo();

    public abstract String getButtonText();

    public abstract String getDescription();

    /**
     * Implementations may ignore any of the arguments and may return null when they cannot build a
     * view.
     */
    public abstract View createAdView(Context context, ViewGroup container, int viewType);

    public abstract String getIconUrl();

    public abstract String getMainImageUrl();

    public abstract String getTitle();

    public abstract String getAdFrom();

    public abstract String getAdChoiceIconUrl();

    public abstract View getAdIconView();

    public AdSlot2 getAdSlot() {
        return adSlot;
    }

}
