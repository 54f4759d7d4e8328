/*
 * Routes each ATSDK ad format to its own object: native, banner, reward video and interstitial
 * requests build a loader from the context, slot and callback and call load at once, and splash
 * builds a wrapper and calls loadAd. Draw video is not served here, so it either moves the slot to
 * its next network or fails the callback with -9995. The remaining methods turn a slot, plus an
 * ATAdInfo when one is given, into request records and event-log records, and every log is sent
 * through the inherited applyConfig.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.loader2.BannerAdLoader;
import com.to.adsdk.loader2.InterstitialAdLoader;
import com.to.adsdk.loader2.NativeAdLoader;
import com.to.adsdk.loader2.RewardVideoAdLoader;
import com.to.adsdk.splash.wrapper.ATSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import ad.sdk.model.AdErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader for the ATSDK network. Most formats hand off entirely to a dedicated loader class that
 * owns its callbacks.
 */
public class AnythinkAdLoader extends BaseAdLoader {
    public static final String TAG = "ATAdLoader";

    /**
     * The holder class is initialised on the first call, so the private constructor and its
     * SDK-version log run once, lazily, under the JVM's class-initialisation locking.
     */
    public static AnythinkAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        static final AnythinkAdLoader INSTANCE = new AnythinkAdLoader();
    }

    @Override
    public void loadNativeAd(Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        NativeAdLoader loader = new NativeAdLoader(context, adSlot, callback);
        loader.load();
    }

    @Override
    public void showSplashAd(Activity activity, AdSlot2 adSlot, ViewGroup container, AdEventCallback callback) {
        // A null slot returns without touching the callback, so the caller is never told.
        if (adSlot == null) {
            return;
        }
        final ATSplashAdWrapper splashAd = new ATSplashAdWrapper(activity, adSlot, container, callback);
        splashAd.loadAd();
    }

    @Override
    public void loadBannerAd(Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader(context, adSlot, callback);
        bannerAdLoader.load();
    }

    @Override
    public void loadRewardVideoAd(Context context, final AdSlot2 adSlot, final AdLoadCallback callback) {
        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader(context, adSlot, callback);
        rewardVideoAdLoader.load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, AdFailCallback callback) {
        final String sdkId = adSlot.getPreferredName();
        final String adId = adSlot.getAdTitle();
        Logger.log("ToSdk", TAG, "loadDrawVideoAd", "no implementation", adId, sdkId);
        // When switchToNextNetwork reports another network, the slot is re-dispatched through
        // fetchAdWithCallback with the same callback; otherwise the callback gets error type 1,
        // code -9995, and a request record built with no ad info.
        if (adSlot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, adSlot, callback);
        } else {
            if (null != callback) {
                callback.onError(new AdErrorInfo(1,
                                String.valueOf(ERROR_CODE_NEG_9995), METHOD_NOT_IMPLEMENTED_MESSAGE),
                        buildRequest(adSlot, null));
            }
        }
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, adSlot, callback);
        interstitialAdLoader.load();
    }

    /**
     * Private so the holder instance is the only one; the version log means the first getInstance
     * call already touches ATSDK.
     */
    private AnythinkAdLoader() {
        Logger.log("ToSdk", TAG, "ATAdLoader", ATSDK.getSDKVersionName());
    }

    /**
     * 构建广告请求信息
     */
    public ad.sdk.model.AdInfo2 buildRequest(@NonNull AdSlot2 adslot, ATAdInfo info) {
        // Every record is tagged with platform "2" and filled from the slot; the source ad id
        // starts as the preferred name and is replaced by the network placement id when info is
        // given.
        ad.sdk.model.AdInfo2.Builder builder = new ad.sdk.model.AdInfo2.Builder()
                .setAdPlatform("2")
                .setAdTraceId(adslot.getTag())
                .setAdSourceAdId(adslot.getPreferredName())
                .setAdScene(adslot.getSlotId())
                .setAdUnitId(adslot.getAdTitle())
                .setAdPosId(adslot.getExtra())
                .setAdEntrance(adslot.getRequestId());
        if (null != info) {
            builder.setAdSource(String.valueOf(info.getNetworkFirmId()))
                    .setAdSourceAdId(info.getNetworkPlacementId())
                    .setEcpm(info.getEcpm())
                    .setAtAdInfo(info);

            // The reward custom data is parsed as a JSON object and its "adTraceId" becomes the
            // callback trace id; malformed JSON is only printed, so the record is still built
            // without that field.
            String customData = info.getRewardUserCustomData();
            if (!TextUtils.isEmpty(customData)) {
                try {
                    JSONObject jsonObject = new JSONObject(customData);
                    builder.setCallbackAdTraceId(jsonObject.optString("adTraceId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.build();
    }

    /**
     * 创建事件日志通用参数
     *
     * @param category 类型
     * @param source   自己定义
     * @param ad       广告
     * @return 日志参数
     */
    public AdInfo2.Builder createLogBuilder(String category, String source, AdSlot2 ad,
                                              ATAdInfo info) {
        // The extra field always holds "2"; slot fields are copied only for a non-null slot, and
        // info fields only for non-null info, so either may be omitted.
        final AdInfo2.Builder builder = new AdInfo2.Builder()
                .setCategory(category)
                .setExtra("2")
                .setTitle(source);
        if (null != ad) {
            builder.setSourceName(ad.getTag())
                    .setAdSource(ad.getPreferredName())
                    .setRequestId(ad.getAdTitle())
                    .setDeepLink(ad.getSlotId())
                    .setLandingUrl(ad.getExtra())
                    .setIconUrl(ad.getRequestId());
        }
        if (null != info) {
            // Firm id and eCPM level are stored as strings, and the eCPM is narrowed to int by the
            // cast before it goes into the width field.
            builder.setBidPrice(String.valueOf(info.getNetworkFirmId()))
                    .setAppName(info.getNetworkPlacementId())
                    .setPackageName(String.valueOf(info.getEcpmLevel()))
                    .setWidth((int) info.getEcpm());
        }
        return builder;
    }

    /**
     * 发送广告事件日志
     *
     * @param source 说明
     * @param ad     广告
     */
    public void reportLoadEvent(String category, String source, AdSlot2 ad, ATAdInfo info) {
        applyConfig(createLogBuilder(category, source, ad, info)
                .build());
    }

    /**
     * 上报广告加载失败
     */
    public void reportLoadError(String source, AdSlot2 ad, AdError e) {
        // Errors use category "9000000040" with no ad info; a non-null AdError's code goes into
        // the impression-url field, and a null error still sends the record.
        AdInfo2.Builder logBuilder = createLogBuilder("9000000040", source, ad, null);
        if (null != e) {
            logBuilder.setImpressionUrl(e.getCode());
        }
        applyConfig(logBuilder.build());
    }

    public void reportLoadTime(String source, AdSlot2 ad, long timeMillis, ATAdInfo info) {
        // Category "9000000039"; the caller measures the elapsed milliseconds, which travel in the
        // timeout field.
        applyConfig(createLogBuilder("9000000039", source, ad, info)
                .setTimeoutMs(timeMillis)
                .build());
    }
}
