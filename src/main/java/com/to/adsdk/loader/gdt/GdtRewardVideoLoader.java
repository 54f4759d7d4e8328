/*
 * Loads a rewarded video through the com.qq.e SDK and forwards the SDK's lifecycle events to a
 * GdtRewardAdapter. Each load makes one adapter and one AdInfo2, shared by every listener method,
 * so show, reward, click, completion and close events all carry the same report object; only
 * onError builds a fresh one. The adapter receives the RewardVideoAD before loading starts.
 * Server-side verification options attach the current user id and a trace JSON built from the slot
 * id.
 */
package com.to.adsdk.loader.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.reward.video.GdtRewardAdapter;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;

import java.util.Map;

/**
 * 广点通激励视频加载器
 */
public class GdtRewardVideoLoader extends GdtBaseLoader<GdtRewardAdapter> {

    private static final String TAG = "ToGDTRewardVideoAdLoader";

    public GdtRewardVideoLoader(Context context, AdSlot2 request,
                                AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull AdLoadCallback callback) {
        final GdtRewardAdapter adapter = new GdtRewardAdapter(request);
        // Created once here so each lifecycle event below reports against the same AdInfo2
        // instance.
        final AdInfo2 adInfo = createResult();
        RewardVideoAD ad = new RewardVideoAD(context, getTraceId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.info("ToSdk", TAG, "loadRewardVideoAd onRewardVideoAdLoad", getTraceId());
                // The callback receives the adapter, not the RewardVideoAD itself; the adapter
                // gets the ad through setGdtAd below.
                callback.onLoaded(adapter, adInfo, false);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // Show is reported to the adapter first, then playback start, both with the shared
                // adInfo.
                adapter.onAdShow2(adInfo);
                adapter.onPlayStart(adInfo);
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map from the SDK is not read; only the shared adInfo is passed on.
                adapter.onReward(adInfo);
            }

            @Override
            public void onADClick() {
                adapter.onPlayClicked(adInfo);
            }

            @Override
            public void onVideoComplete() {
                adapter.onPlayEnd(adInfo);
            }

            @Override
            public void onADClose() {
                adapter.onVideoClosed(adInfo);
            }

            @Override
            public void onError(AdError adError) {
                Logger.error("ToSdk", TAG,
                        "loadRewardVideoAd onAdError",
                        adError.getErrorCode(), adError.getErrorMsg(), getTraceId());
                callback.onError(
                        new AdErrorInfo(3,
                                String.valueOf(adError.getErrorCode()), adError.getErrorMsg()),
                        createResult());
            }
        });
        // Attached before loadAD runs, so the adapter already holds the ad whenever onADLoad
        // delivers it.
        adapter.setGdtAd(ad);
        // The user id goes through String.valueOf and is sent in its text form; the custom data is
        // the trace JSON for this loader's slot id.
        ServerSideVerificationOptions verificationOptions = new ServerSideVerificationOptions
            .Builder()
            .setUserId(String.valueOf(SdkApiClient.getUserId()))
            .setCustomData(BaseRewardAd.buildTraceJson(getSlotId())).build();
        ad.setServerSideVerificationOptions(verificationOptions);
        ad.loadAD();
        // onSuccess follows loadAD immediately with its own createResult report; the shared adInfo
        // is used only by the listener.
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, request, callback);
    }
}
