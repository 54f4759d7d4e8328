/*
 * Loads TopOn banner ads into an ATBannerView and passes on the view's events. loadFromPlatform
 * builds the view and its AtBannerAdWrap, sizes the view from the request, binds a listener and
 * then starts the load. The listener sends load success or failure to the AdLoadCallback. Show,
 * click, close and auto-refresh events go to the wrap. onAdCached binds the same listener to a
 * cached wrap with no callback, so only the wrap's events are delivered. startLoad does not load
 * here; it hands the whole request to AdManager's fetchAdWithCallback.
 */
package com.to.adsdk.loader2;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToATDownloadListener;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.wrap.banner.AtBannerAdWrap;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

/**
 * banner的Loader<br/>
 * 调用ATSDK广告加载，ATSDK的广告回调通过wrap转发。
 */
public class BannerAdLoader extends BaseAdLoader<AtBannerAdWrap> {

    private static final String LOG_TAG4 = "ToATBannerAdLoader";

    /**
     * Holds the wrap and view from the latest platform load; each loadFromPlatform call replaces
     * both.
     */
    private AtBannerAdWrap bannerAd;

    private ATBannerView bannerView;

    public BannerAdLoader(Context context, AdSlot2 request,
                          AdLoadCallback<AtBannerAdWrap> callback) {
        super(context, request, callback);
    }

    @Override
    protected void onAdCached(AtBannerAdWrap data) {
        Logger.li("ToSdk", LOG_TAG4, "onAdLoadedFromCache", getTraceId());
        bindAdListener(data, null);

    }

    @Override
    protected void loadFromPlatform(AdLoadCallback callback) {
        bannerView = new ATBannerView(context);
        bannerAd = new AtBannerAdWrap(context, bannerView, request);
        configureView(bannerView);
        // The listener is bound before loadAd so that no load callback can arrive without a
        // handler.
        bindAdListener(bannerAd, callback);
        bannerView.loadAd();
        // onSuccess is sent with an empty result as soon as loadAd returns, before any listener
        // call; the ad itself arrives later through onLoaded or onError.
        if (callback != null) {
            callback.onSuccess(createEmptyResult());
        }
    }

    /**
     * 执行广告加载动作
     */
    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback adLoadListener) {
        AdManager.getInstance().fetchAdWithCallback(context, request, adLoadListener);

    }

    private void configureView(final ATBannerView ad) {
        // Height comes from the request's retry count and width from its timeout. A zero or
        // negative height becomes WRAP_CONTENT; for example, a retry count of 0 gives a
        // WRAP_CONTENT-high banner as wide as the timeout value.
        int height = this.request.getRetryCount();
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                this.request.getTimeout(), height);
        ad.setLayoutParams(params);
        // The trace id is what the view receives as its placement id.
        ad.setPlacementId(getTraceId());
    }

    private void bindAdListener(final AtBannerAdWrap bannerAd,
                                final AdLoadCallback callback) {
        // A null wrap leaves nothing bound and nothing reported.
        if (bannerAd == null) {
            return;
        }
        final ATBannerView adView = bannerAd.getView();
        adView.setBannerAdListener(new ATBannerListener() {
            @Override // 广告自动刷新后回调
            public void onBannerAutoRefreshed(final ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerAutoRefreshed", getTraceId(), adView.getWidth(), adView.getHeight());
                // 需要新建一个AdInfo
                AdInfo2 ourInfo = createResult(entity);
                bannerAd.onAdLoaded(ourInfo, entity);
            }

            @Override //广告被关闭时回调
            public void onBannerClose(final ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerClose", getTraceId());
                AdInfo2 info = createResult(entity);
                bannerAd.onAdClosed(info, entity);
            }

            @Override // 广告加载成功回调
            public void onBannerLoaded() {
                Logger.li("ToSdk", LOG_TAG4, "onBannerLoaded", getTraceId());
                // The loaded result is built from the top ad info that checkAdStatus reports,
                // because this callback gets no ATAdInfo argument.
                AdInfo2 toInfo = createResult(adView.checkAdStatus().getATTopAdInfo());

                // When preloading, the listener is detached after a successful load. Later show,
                // click and close events then stop reaching the wrap until a listener is bound
                // again, for example through onAdCached.
                if (isPreload()) {
                    adView.setBannerAdListener(null);
                }
                if (callback != null) {
                    callback.onLoaded(bannerAd, toInfo, false);
                }
            }

            @Override // 广告展示成功回调
            public void onBannerShow(final ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerShow", getTraceId());
                AdInfo2 adInfo = createResult(entity);
                bannerAd.onAdShown(adInfo, entity);
            }

            @Override // 广告被点击回调
            public void onBannerClicked(final ATAdInfo entity) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerClicked", getTraceId());
                AdInfo2 info = createResult(entity);
                bannerAd.onAdClicked(info, entity);
            }

            @Override //广告自动刷新失败的回调
            public void onBannerAutoRefreshFail(final AdError errorCode) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerAutoRefreshFail", getTraceId(), errorCode.printStackTrace());
                // A failed auto-refresh goes to the wrap as a load error, not to the load
                // callback.
                bannerAd.onLoadError(errorCode, createEmptyResult());

            }

            @Override//广告加载失败的回调
            public void onBannerFailed(final AdError errorCode) {
                Logger.li("ToSdk", LOG_TAG4, "onBannerFailed", getTraceId(), errorCode.printStackTrace());
                // With a null callback, as passed by onAdCached, a load failure is only logged.
                if (callback != null) {
                    callback.onError(new AdErrorInfo(errorCode), createEmptyResult());
                }

            }
        });

        // Download events are reported through a listener built from this request.
        adView.setAdDownloadListener(new ToATDownloadListener(this.request));
    }
}
