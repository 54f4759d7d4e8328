/*
 * Loads TopOn rewarded videos through ATRewardVideoAd and passes on their events. loadFromPlatform
 * creates the platform ad for the request's preferred name, wraps it in AnyThinkRewardAdapter,
 * binds a listener, attaches user and trace extras and then loads. Load success and failure go to
 * the AdLoadCallback; playback, click, close and reward events go to the adapter. onAdCached binds
 * the listener to a cached adapter with a null callback. startLoad delegates to AdManager's
 * requestAd.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToATDownloadListener;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.reward.video.AnyThinkRewardAdapter;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频的Loader<br/>
 * 调用ATSDK广告加载，ATSDK的广告回调通过adapter转发。
 */
public class RewardVideoAdLoader extends BaseAdLoader<AnyThinkRewardAdapter> {

    private static final String LOG_TAG2 = "ToATRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdSlot2 request,
                               AdLoadCallback<AnyThinkRewardAdapter> callback) {
        super(context, request, callback);
    }

    @Override
    protected void onAdCached(AnyThinkRewardAdapter data) {
        Logger.li("ToSdk", LOG_TAG2, "onAdLoadedFromCache", getTraceId());
        bindAdListener(data, null);

    }

    /**
     * 加载激励视频广告
     */
    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        final String placementId = request.getPreferredName();
        final ATRewardVideoAd atAd = new ATRewardVideoAd(context, placementId);

        AnyThinkRewardAdapter aRewardAdWrapper = new AnyThinkRewardAdapter(atAd, request);
        // The listener is bound before load so that the load result is not missed.
        bindAdListener(aRewardAdWrapper, callback);

        Map<String, Object> localExtra = new HashMap<>();
        // The user id and a trace JSON built from the slot id are set as local extras before load,
        // so they go with this request.
        localExtra.put("user_id", SdkApiClient.getUserId());
        localExtra.put("user_custom_data", BaseRewardAd.buildTraceJson(getSlotId()));
        atAd.setLocalExtra(localExtra);
        // 调用广告API执行load动作
        atAd.load();
        // onSuccess is sent with an empty result as soon as load is started; the loaded ad comes
        // later through onLoaded or onError.
        callback.onSuccess(createEmptyResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback adLoadListener) {
        AdManager.getInstance().requestAd(context, request, adLoadListener);
    }

    /**
     * onAdCached calls this with a null callback; the null checks then drop load results while
     * adapter events still pass through.
     */
    private void bindAdListener(final AnyThinkRewardAdapter adapter, final AdLoadCallback callback) {
        if (adapter == null) {
            return;
        }
        final ATRewardVideoAd atAd = adapter.getAtAd();
        // Nothing is bound when the adapter holds no platform ad.
        if (atAd == null) {
            return;
        }
        atAd.setAdListener(new ATRewardVideoListener() {
            @Override//视频广告加载成功，可在此回调后进行广告展示。
            public void onRewardedVideoAdLoaded() {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdLoaded from network", getTraceId());
                // When preloading, the listener is dropped after load, so adapter events stop
                // until a later bind such as onAdCached.
                if (isPreload()) {
                    atAd.setAdListener(null);
                }
                if (callback != null) {
                    // The result is built from the top ad info that checkAdStatus reports.
                    callback.onLoaded(adapter, createResult(atAd.checkAdStatus().getATTopAdInfo()), false);
                }
            }

            @Override//视频广告主动关闭
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdClosed", getTraceId());
                adapter.onAdClose(entity);
            }

            @Override//视频开始播放
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdPlayStart", getTraceId());
                // Playback start is passed to the adapter as the ad being shown, and playback end
                // below as video complete.
                adapter.onAdShowed(entity);

            }

            @Override//视频播放结束
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdPlayEnd", getTraceId());
                adapter.onAdVideoComplete(entity);

            }

            @Override//视频播放错误
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdPlayFailed", getTraceId(), adError.printStackTrace());
                // A playback failure reaches the adapter with the ad info, not the load callback.
                adapter.onAdFailed(adError, entity);
            }

            @Override//广告被点击
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdPlayClicked", getTraceId());
                adapter.onAdClicked(entity);

            }

            @Override//视频加载失败回调
            public void onRewardedVideoAdFailed(AdError adError) {
                Logger.li("ToSdk", LOG_TAG2, "onRewardedVideoAdFailed", getTraceId(), adError.printStackTrace());
                AdErrorInfo errorInfo = new AdErrorInfo(adError);
                AdInfo2 toInfo = createEmptyResult();
                if (callback != null) {
                    // With a null callback, as from onAdCached, a load failure is only logged.
                    callback.onError(errorInfo, toInfo);
                }
            }

            @Override // 激励回调
            public void onReward(ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG2, "onReward", getTraceId());
                // Each reward callback goes straight to the adapter's onAdReward with the
                // platform's ad info.
                adapter.onAdReward(entity);
            }
        });
        // Download events are reported through a listener built from this request.
        atAd.setAdDownloadListener(new ToATDownloadListener(request));
    }
}
