/*
 * Loads a Ks reward video ad and wraps it in a KsRewardAdapter for the load callback. Before the
 * request, it attaches reward callback data: the SdkApiClient user id under thirdUserId, and a
 * trace JSON built from the slot id under extraData. As in the interstitial loader, onSuccess
 * fires as soon as the request is issued, and the listener later delivers onLoaded or onError.
 * startLoad sends a new request through AdManager.requestAd instead of prefetchAd.
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.reward.video.KsRewardAdapter;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;

import ad.sdk.model.AdErrorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAdLoader extends KsBaseAdLoader<KsRewardAdapter> {

    private static final String TAG = "ToKSRewardVideoAdLoader";

    public KsRewardVideoAdLoader(Context context, AdSlot2 slot, AdLoadCallback callback) {
        super(context, slot, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {

        // These entries go into the scene through rewardCallbackExtraData, so the SDK receives
        // them with the load request.
        Map<String, String> extraData = new HashMap<>();
        extraData.put("thirdUserId", String.valueOf(SdkApiClient.getUserId()));
        extraData.put("extraData", BaseRewardAd.buildTraceJson(getSlotId()));

        long posId = getPosId();
        KsScene scene = new KsScene.Builder(posId)
                .rewardCallbackExtraData(extraData)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,
                new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.d("ToSdk", TAG, "loadRewardVideoAd", "onError", code, msg, getTraceId());
                        // Same mapping as the interstitial loader: type 3 with the SDK's code as
                        // text and its message.
                        callback.onError(new AdErrorInfo(3, String.valueOf(code), msg), createReport());
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                        // A null or empty list ends in -9996, and only the first ad is wrapped.
                        if (adList != null && adList.size() > 0) {
                            KsRewardVideoAd rewardVideoAd = adList.get(0);
                            KsRewardAdapter adapter = new KsRewardAdapter(rewardVideoAd, request);
                            callback.onLoaded(adapter, createReport(), false);
                        } else {
                            callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), createReport());
                        }
                    }

                });
        // Runs before either listener method can fire, so onSuccess reaches the callback ahead of
        // onLoaded or onError.
        callback.onSuccess(createReport());
    }

    @Override
    protected void startLoad(android.content.Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, adSlot, callback);
    }
}
