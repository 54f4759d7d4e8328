/*
 * Loads an interstitial through the com.tasdk TAInterstitialAd for the slot named by the request's
 * preferred name. The ad is attached to a TaInterstitial, which is handed to the callback when the
 * TAAdInfo overload of Lll1 fires. Failures arrive through the TAAdError overload and become an
 * AdErrorInfo with an info-less result. onSuccess is reported right after loadAd, and startLoad
 * goes through AdManager.prefetchAd.
 */
package com.to.adsdk.loader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.interstitial.TAInterstitialAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.interstitial.platform.TaInterstitial;
import com.to.base.common.Logger;

/**
 * TA插屏广告加载器
 */
public class TaInterstitialLoader extends TaBaseLoader<TaInterstitial> {

    private static final String TAG = "ToTAInterstitialAdLoader";

    public TaInterstitialLoader(Context context,
                                AdSlot2 request,
                                AdLoadCallback<TaInterstitial> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull AdLoadCallback callback) {
        String adSoltId = request.getPreferredName();
        TaInterstitial interstitial = new TaInterstitial(request);
        TAInterstitialAd ad = new TAInterstitialAd(this.context, adSoltId, new TAAdLoadListener() {
            @Override
            public void Lll1(TAAdInfo info) {
                // The result is built from the TAAdInfo the SDK returns, unlike createResult,
                // which passes none.
                callback.onLoaded(interstitial, buildAdResult(info), false);
            }

            @Override
            public void Lll1(TAAdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadAdFromPlatform onAdError", adError, getTraceId());
                callback.onError(new AdErrorInfo(adError), createResult());
            }
        });
        // Attached before loadAd so the TaInterstitial holds the ad when it is passed to onLoaded.
        interstitial.setAd(ad);
        ad.loadAd();
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().prefetchAd(context, request, callback);
    }
}
