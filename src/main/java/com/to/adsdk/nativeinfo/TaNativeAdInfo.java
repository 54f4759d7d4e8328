/*
 * Adapts a TANativeAdData object to NativeAdInfo by forwarding most accessors to it; the AdChoices
 * icon URL and the ad source have no mapping and always return null.
 */
package com.to.adsdk.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.tasdk.api.nativead.TANativeAdData;
import com.to.adsdk.AdSlot2;

public class TaNativeAdInfo extends NativeAdInfo{

    private TANativeAdData adData;

    public TaNativeAdInfo(AdSlot2 adSlot, TANativeAdData adData) {
        super(adSlot);
        this.adData = adData;
    }

    @Override
    public Bitmap getAdLogo() {
        return adData.getAdLogo();
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public String getDescription() {
        return adData.getDescription();
    }

    @Override
    public View createAdView(Context context, ViewGroup container, int viewType) {
        // Only the context is passed on; the container and view type are ignored, and the view
        // comes entirely from the wrapped ad data.
        return adData.getAdMediaView(context);
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return adData.getAdIconView();
    }

    @Override
    public String getMainImageUrl() {
        // The main image maps to the wrapped data's ad image URL.
        return adData.getAdImageUrl();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }
}
