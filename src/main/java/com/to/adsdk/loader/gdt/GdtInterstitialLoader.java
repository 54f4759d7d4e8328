/*
 * Loads interstitial ads by handing the request and callback to a GdtInterstitial and starting its
 * load, then reports onSuccess at once; startLoad routes through the AdManager prefetch path.
 */
package com.to.adsdk.loader.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.interstitial.platform.GdtInterstitial;

/**
 * 广点通插屏广告加载器
 */
public class GdtInterstitialLoader extends GdtBaseLoader<GdtInterstitial> {

    private static final String TAG = "ToGDTInterstitialAdLoader";

    public GdtInterstitialLoader(Context context, AdSlot2 request,
                                 AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull AdLoadCallback callback) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException before any load starts.
        new GdtInterstitial((Activity) context , request, callback).loadAd();
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().prefetchAd(context, request, callback);
    }
}
