/*
 * Loads a banner through the com.tasdk TABannerAd, using the request's preferred name as the slot
 * id, and delivers a TaBannerAdWrap to the callback. The listener's two Lll1 overloads split by
 * argument type. The TAAdInfo one reports a load with a result built from that info; the TAAdError
 * one reports an error with an info-less result.
 */
package com.to.adsdk.loader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.banner.TABannerAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.wrap.banner.TaBannerAdWrap;
import com.to.base.common.Logger;

/**
 * TA Banner广告加载器
 */
public class TaBannerLoader extends TaBaseLoader<TaBannerAdWrap> {

    private final static String TAG = "ToTABannerAdLoader";

    public TaBannerLoader(Context context,
                          AdSlot2 request,
                          AdLoadCallback<TaBannerAdWrap> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull AdLoadCallback callback) {
        String adSoltId = request.getPreferredName();
        // The wrap is created before the ad so the listener can hand it over; setBannerAd attaches
        // the ad before loadAd runs.
        final TaBannerAdWrap wrap = new TaBannerAdWrap(context, request);
        TABannerAd ad = new TABannerAd(context, adSoltId, new TAAdLoadListener() {

            @Override
            public void Lll1(TAAdInfo info) {
                callback.onLoaded(wrap, buildAdResult(info), false);
            }

            @Override
            public void Lll1(TAAdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadAdFromPlatform onAdError", adError, getTraceId());
                callback.onError(new AdErrorInfo(adError), createResult());
            }
        });
        wrap.setBannerAd(ad);
        ad.loadAd();
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        // Banners go through AdManager.fetchAdWithCallback, unlike the other TA loaders here.
        AdManager.getInstance().fetchAdWithCallback(context, request, callback);
    }
}
