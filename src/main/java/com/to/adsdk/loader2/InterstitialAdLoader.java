/*
 * Loads TopOn interstitials through ATInterstitial and passes on their events. loadFromPlatform
 * creates the platform ad for the request's preferred name, wraps it in AtInterstitial, binds a
 * listener and calls load. Load success and failure go to the AdLoadCallback; show, close, click
 * and video events go to the wrap. onAdCached binds the same listener to a cached wrap with a null
 * callback, so only wrap events flow. startLoad hands the request to AdManager's prefetchAd.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToATDownloadListener;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.interstitial.platform.AtInterstitial;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

/**
 * 插屏的Loader<br/>
 * 调用ATSDK广告加载，ATSDK的广告回调通过wrap转发。
 */
public class InterstitialAdLoader extends BaseAdLoader<AtInterstitial> {

    private static final String LOG_TAG5 = "ToATInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdSlot2 request,
                                AdLoadCallback<AtInterstitial> callback) {
        super(context, request, callback);
    }

    @Override
    protected void onAdCached(AtInterstitial data) {
        Logger.li("ToSdk", LOG_TAG5, "onAdLoadedFromCache", getTraceId());
        bindAdListener(data, null);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        // The request's preferred name is the placement id given to the platform.
        final String placementId = request.getPreferredName();
        final ATInterstitial atAd = new ATInterstitial(context, placementId);
        AtInterstitial atInterstitialAdWrap = new AtInterstitial(atAd, request);
        // Binding happens before load so that the load result reaches this listener.
        bindAdListener(atInterstitialAdWrap, callback);
        atAd.load();
        // onSuccess is sent with an empty result once load has been started; the real outcome
        // comes later through onLoaded or onError.
        callback.onSuccess(createEmptyResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().prefetchAd(context, request, callback);
    }

    /**
     * onAdCached calls this with a null callback. Every callback use below checks for null, so
     * that bind forwards only the wrap's events.
     */
    private void bindAdListener(final AtInterstitial wrap, @NonNull final AdLoadCallback callback) {
        Logger.li("ToSdk", LOG_TAG5, "setInterstitialAdListener", getTraceId());
        if (wrap == null) {
            return;
        }
        final ATInterstitial atInterstitialAd = wrap.getInterstitial();
        Logger.li("ToSdk", LOG_TAG5, "setInterstitialAdListener", "atInterstitial", atInterstitialAd);
        // Returns without binding when the wrap holds no platform ad.
        if (atInterstitialAd == null) {
            return;
        }
        Logger.li("ToSdk", LOG_TAG5, "setAdListener");
        atInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override // 加载成功
            public void onInterstitialAdLoaded() {
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdLoaded from network", getTraceId());
                // When preloading, the listener is removed after a successful load, so the wrap's
                // events stop until onAdCached or another bind sets a listener again.
                if (isPreload()) {
                    atInterstitialAd.setAdListener(null);
                }
                if (callback != null) {
                    // The result uses the top ad info that checkAdStatus reports at load time.
                    callback.onLoaded(wrap,
                            createResult(atInterstitialAd.checkAdStatus().getATTopAdInfo()),
                            false);
                }
            }

            @Override // 广告展示
            public void onInterstitialAdShow(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.onAdShow3(entity);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdShow", getTraceId());
            }

            @Override // 广告被关闭时回调
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.onAdClose(entity);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdClose", getTraceId());
            }

            @Override // 广告加载失败
            public void onInterstitialAdLoadFail(AdError errorCode) {
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdLoadFail", getTraceId(), errorCode.printStackTrace());
                AdErrorInfo adError = new AdErrorInfo(errorCode);
                // The error result carries no ATAdInfo, since the failure callback supplies none.
                AdInfo2 adInfo2 = createEmptyResult();
                if (callback != null) {
                    callback.onError(adError, adInfo2);
                }
            }

            @Override// 视频播放开始回调，具有视频素材的广告，才有这个回调
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (wrap != null) {
                    // Video start goes to the wrap's notifyReward, while video end below goes to
                    // notifyShow.
                    wrap.notifyReward(entity);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdVideoStart", getTraceId());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.notifyShow(entity);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdVideoEnd", getTraceId());
            }

            @Override // 视频播放失败回调，具有视频素材的广告，才有这个回调
            public void onInterstitialAdVideoError(AdError errorCode) {
                if (wrap != null) {
                    // A playback error reaches the wrap's onAdFailed, not the load callback.
                    wrap.onAdFailed(errorCode);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdVideoError", getTraceId());
            }

            @Override // 点击广告
            public void onInterstitialAdClicked(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.onAdClick(entity);
                }
                Logger.li("ToSdk", LOG_TAG5, "onInterstitialAdClicked", getTraceId());
            }
        });
        // Download events are reported through a listener built from this request.
        atInterstitialAd.setAdDownloadListener(new ToATDownloadListener(this.request));
    }

}
