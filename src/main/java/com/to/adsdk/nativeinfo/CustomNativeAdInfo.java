/*
 * Adapts a CustomNativeAd object to the NativeAdInfo contract by forwarding each accessor straight
 * to the wrapped ad, with no caching, checks or conversion, so every value and any null come from
 * the wrapped object.
 */
package com.to.adsdk.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdSlot2;

public class CustomNativeAdInfo extends NativeAdInfo {

    /**
     * Set once in the constructor and never replaced; a null here makes every accessor throw
     * NullPointerException.
     */
    private CustomNativeAd nativeAd;

    public CustomNativeAdInfo(AdSlot2 adSlot, CustomNativeAd nativeAd) {
        super(adSlot);
        this.nativeAd = nativeAd;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return nativeAd.getAdChoiceIconUrl();
    }

    @Override
    public Bitmap getAdLogo() {
        return nativeAd.getAdLogo();
    }

    @Override
    public String getButtonText() {
        // The generic button text is taken from the wrapped ad's call-to-action text.
        return nativeAd.getCallToActionText();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescriptionText();
    }

    @Override
    public View createAdView(Context context, ViewGroup container, int viewType) {
        // The context is not used; the container and view type pass straight to the wrapped ad,
        // which builds the media view.
        return nativeAd.getAdMediaView(container, viewType);
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconImageUrl();
    }

    @Override
    public String getAdFrom() {
        return nativeAd.getAdFrom();
    }

    @Override
    public View getAdIconView() {
        return nativeAd.getAdIconView();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getMainImageUrl();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }
}
