/*
 * Loads a rewarded video through the com.tasdk TARewardVideoAd for the slot named by the request's
 * preferred name. It delivers a TaRewardVideoAdapter holding that ad. A load reported by the
 * TAAdInfo overload of Lll1 yields a result built from the returned info; the TAAdError overload
 * yields an AdErrorInfo with an info-less result. onSuccess follows loadAd at once, and startLoad
 * goes through AdManager.requestAd.
 */
package com.to.adsdk.loader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.rewardvideo.TARewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.reward.video.TaRewardVideoAdapter;
import com.to.base.common.Logger;

/**
 * TA 激励视频广告加载器
 */
public class TaRewardVideoLoader extends TaBaseLoader<TaRewardVideoAdapter> {

    private static final String TAG = "ToATRewardVideoAdLoader";

    public TaRewardVideoLoader(Context context,
                               AdSlot2 request,
                               AdLoadCallback<TaRewardVideoAdapter> callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull AdLoadCallback callback) {
        String adSoltId = request.getPreferredName();
        final TaRewardVideoAdapter wrap = new TaRewardVideoAdapter(request);
        TARewardVideoAd ad = new TARewardVideoAd(context,
                adSoltId, new TAAdLoadListener() {

            @Override
            public void Lll1(TAAdInfo info) {
                // The result is built from the TAAdInfo the SDK returns, so it carries the
                // platform details that TaBaseLoader copies into the report.
                callback.onLoaded(wrap, buildAdResult(info), false);
            }

            @Override
            public void Lll1(TAAdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadAdFromPlatform onAdError", adError, getTraceId());
                callback.onError(new AdErrorInfo(adError), createResult());
            }
        });
        // Set before loadAd so the adapter handed to onLoaded already holds its ad.
        wrap.setTaAd(ad);
        ad.loadAd();
        callback.onSuccess(createResult());

    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, request, callback);
    }
}
