/*
 * Serves ad requests through TTAdSdk and initialises it lazily from the slot's network key and
 * title on the first request that needs it; when it cannot start, the slot goes to skipNetwork.
 * Splash and draw-video ads are requested here directly with SDK listeners, while reward,
 * interstitial and native requests go to format-specific loaders, the latter two chosen by a flag
 * in the slot's JSON network name. Banners are not loaded here and either move to the next network
 * or fail with -9995. Each direct request logs a request event, then a load time on success or the
 * SDK's code on failure, all tagged "15".
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.platform.loader.FeedAdLoader;
import com.to.adsdk.platform.loader.FullScreenVideoAdLoader;
import com.to.adsdk.platform.loader.InteractionExpressAdLoader;
import com.to.adsdk.platform.loader.NativeExpressAdLoader;
import com.to.adsdk.platform.loader.RewardVideoAdLoader;
import com.to.adsdk.wrap.draw.TTDrawVideoAdWrap;
import com.to.adsdk.splash.wrapper.TTSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.AdInfo2;

import sdk.core.ActivityStack;
import ad.sdk.model.AdErrorInfo;
import ad.loader.AdLoaderFacade;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAdLoader extends BaseAdLoader {

    public static final String TAG = "TTAdLoader";

    /**
     * The holder idiom makes construction lazy and once-only, guarded by the JVM's
     * class-initialisation lock.
     */
    public static TTAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        static final TTAdLoader INSTANCE = new TTAdLoader();
    }

    /**
     * An empty app id or name skips init and returns false, which sends the caller to skipNetwork;
     * otherwise it returns true as soon as TTAdSdk.init has been called with the application from
     * ActivityStack, not the caller's context.
     */
    private boolean initTTAdSdk(String appId, String appName) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            return false;
        }
        Logger.log("ToSdk", TAG, "initTTAdSdk start", appId, appName);
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)//锁屏
                .debug(Logger.isDebug())
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build();

        TTAdSdk.init(ActivityStack.getApplication(), ttAdConfig);

        Logger.log("ToSdk", TAG, "initTTAdSdk end");
        return true;
    }

    /**
     * isInitSuccess is checked first, so initTTAdSdk runs again on each request until the SDK
     * reports success; every entry point except loadBannerAd calls this before using the SDK.
     */
    private boolean isSdkReady(String appId, String appName) {
        boolean initSuccess = TTAdSdk.isInitSuccess();
        if (!initSuccess) {
            initSuccess = initTTAdSdk(appId, appName);
        }
        return initSuccess;
    }

    @Override
    public void showSplashAd(@NonNull Activity activity, @NonNull AdSlot2 adSlot, ViewGroup adContainer, final AdEventCallback callback) {
        // A null slot returns without any callback.
        if (adSlot == null) {
            return;
        }
        // When the SDK is not ready, the slot goes on to its next network.
        if (!isSdkReady(adSlot.getNetworkKey(), adSlot.getNetworkTitle())) {
            Logger.log("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            skipNetwork(activity, adSlot, adContainer, callback);
            return;
        }
        // The slot's preferred name serves as the TTAdSdk code id.
        final String codeId = adSlot.getPreferredName();

        TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot splashSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adSlot.getTimeout(), adSlot.getRetryCount())
                .build();
        Logger.logInfo("ToSdk", TAG, "开始加载 开屏广告", codeId);

        // This fires before the network request is issued, not when an ad arrives. The loaded ad
        // is delivered later through onAdLoaded.
        if (null != callback) {
            callback.onAdRequest(buildRequest(adSlot));
        }
        final long startTimeMillis = System.currentTimeMillis();
        // The final argument is a 5000 ms load timeout, after which onTimeout is called instead of
        // onSplashAdLoad.
        adManager.loadSplashAd(splashSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logError("ToSdk", TAG, "loadSplashAd onAdError", errorCode, errorMessage, codeId);
                // The error is logged before any fallback, so each failed network leaves a record;
                // with another network the whole splash show restarts through showAdInContainer,
                // otherwise the SDK's own code and message reach the caller as error type 3.
                reportLoadError("10", adSlot, errorCode);
                if (adSlot.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, adSlot, adContainer, callback);
                } else if (null != callback) {
                    AdErrorInfo error = new AdErrorInfo(3, String.valueOf(errorCode), errorMessage);
                    callback.onAdFailed(error, buildRequest(adSlot));
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.logInfo("ToSdk", TAG, "loadSplashAd onSplashAdLoad");
                if (null != callback) {
                    // The wrapper is registered with AdLoaderFacade under its ad id before
                    // onAdLoaded, so it can already be found by that id when the callback runs;
                    // with a null callback nothing is wrapped, but the load time is still logged.
                    TTSplashAdWrapper splashAd = new TTSplashAdWrapper(adSlot, ad, callback);
                    AdLoaderFacade.getInstance().load(splashAd.getAdId(), buildRequest(adSlot), splashAd);
                    callback.onAdLoaded(splashAd, buildRequest(adSlot));
                }
                reportLoadTime("10", adSlot, System.currentTimeMillis() - startTimeMillis);
            }

            @MainThread
            @Override
            public void onTimeout() {
                Logger.logError("ToSdk", TAG, "loadSplashAd onTimeout");
                if (null != callback) {
                    // A timeout is reported to the caller as -9999 and logged, without trying
                    // another network.
                    AdErrorInfo error = new AdErrorInfo(1, String.valueOf(ERROR_CODE_NEG_9999), TIME_OUT_MESSAGE);
                    callback.onAdFailed(error, buildRequest(adSlot));
                }
                reportLoadError("10", adSlot, ERROR_CODE_NEG_9999);
            }
        }, 5000);
        // This runs right after loadSplashAd returns, so a request event is logged for every
        // attempt that passed the readiness check, whichever listener method fires later.
        reportLoadEvent("9000000038", "10", adSlot);
    }

    @Override
    public void loadBannerAd(Context context, final AdSlot2 adSlot, AdLoadCallback callback) {
        // No readiness check is made: the slot goes straight to its next network through
        // fetchAdWithCallback, or the callback gets -9995.
        final String sdkId = adSlot.getPreferredName();
        final String adId = adSlot.getAdTitle();
        Logger.log("ToSdk", TAG, "loadBannerAd", "no implementation", adId, sdkId);
        if (adSlot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, adSlot, callback);
        } else {
            if (null != callback) {
                callback.onError(new AdErrorInfo(1, String.valueOf(ERROR_CODE_NEG_9995), METHOD_NOT_IMPLEMENTED_MESSAGE),
                        buildRequest(adSlot));
            }
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, final AdSlot2 adSlot, final AdLoadCallback callback) {
        if (adSlot == null) {
            return;
        }

        // The readiness check comes before any loader is built, so an SDK that cannot start makes
        // no request and the slot falls back through the AdLoadCallback overload of skipNetwork.
        if (!isSdkReady(adSlot.getNetworkKey(), adSlot.getNetworkTitle())) {
            Logger.log("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            skipNetwork(context, adSlot, callback);
            return;
        }

        new RewardVideoAdLoader(context, adSlot, callback).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, AdFailCallback callback) {
        if (adSlot == null) {
            return;
        }

        if (!isSdkReady(adSlot.getNetworkKey(), adSlot.getNetworkTitle())) {
            Logger.log("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            skipNetwork(context, adSlot, callback);
            return;
        }

        // 创建广告请求参数
        final String codeId = adSlot.getPreferredName();
        adSlot.getSlotId();
        adSlot.getTag();

        // The express view is sized to the whole display converted from pixels to dp, with a 640
        // by 320 image size and one ad per request.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板视图大小
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.displayWidth), ScreenUtils.pxToDp(ScreenUtils.displayHeight))
                // Draw广告期望的图片尺寸
                .setImageAcceptedSize(640, 320)
                // 单次请求的广告个数
                .setAdCount(1)
                .build();

        final TTAdNative adManager = TTAdSdk.getAdManager().createAdNative(context);
        final long startTimeMillis = System.currentTimeMillis();
        adManager.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logError("ToSdk", TAG, "loadDrawVideoAd onAdError", errorCode, errorMessage, codeId);
                // Source "15" marks draw-video logs; after logging, the slot retries on its next
                // network through fetchAdWithCallback, or the SDK code reaches the caller as error
                // type 3.
                reportLoadError("15", adSlot, errorCode);
                if (adSlot.switchToNextNetwork()) {
                    AdManager.getInstance().fetchAdWithCallback(context, adSlot, callback);
                } else if (null != callback) {
                    AdErrorInfo error = new AdErrorInfo(3, String.valueOf(errorCode), errorMessage);
                    callback.onError(error, buildRequest(adSlot));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as -9996 with no retry on another network and
                // no load-time log; otherwise only the first ad is used, matching the count of 1
                // requested.
                TTNativeExpressAd ttExpressAd = null;
                if (ads != null && !ads.isEmpty()) {
                    ttExpressAd = ads.get(0);
                }
                if (ttExpressAd == null) {
                    if (null != callback) {
                        AdErrorInfo error = new AdErrorInfo(1, String.valueOf(ERROR_CODE_NEG_9996), AD_EMPTY_MESSAGE);
                        callback.onError(error, buildRequest(adSlot));
                    }
                    return;
                }
                // The elapsed time runs from just before loadExpressDrawFeedAd to this callback: a
                // start at 1000 ms and arrival at 1850 ms logs 850.
                reportLoadTime("15", adSlot, System.currentTimeMillis() - startTimeMillis);
                if (null != callback) {
                    callback.onFinish(new TTDrawVideoAdWrap(ttExpressAd, adSlot));
                }
            }
        });
        // Logged as soon as the request is issued, before any listener result.
        reportLoadEvent("9000000038", "15", adSlot);
    }

    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadCallback callback) {
        if (adSlot == null) {
            return;
        }

        if (!isSdkReady(adSlot.getNetworkKey(), adSlot.getNetworkTitle())) {
            Logger.log("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            skipNetwork(context, adSlot, callback);
            return;
        }

        // The network name doubles as a JSON config: {"isFullScreenVideo":1} selects
        // FullScreenVideoAdLoader, while a missing key (optInt gives 0), any other value, an empty
        // name or malformed JSON all select InteractionExpressAdLoader.
        JSONObject jsonObject = null;
        String networkName = adSlot.getNetworkName();
        if (!TextUtils.isEmpty(networkName)) {
            try {
                jsonObject = new JSONObject(networkName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean isFullScreenVideo = false;
        if (null != jsonObject) {
            int fullScreenInt = jsonObject.optInt("isFullScreenVideo");
            isFullScreenVideo = fullScreenInt == 1;
        }

        if (isFullScreenVideo) {
            new FullScreenVideoAdLoader(context, adSlot, callback).load();
        } else {
            new InteractionExpressAdLoader(context, adSlot, callback).load();
        }
    }

    @Override
    public void loadNativeAd(Context context, AdSlot2 adSlot,
                                   AdLoadCallback callback) {
        if (adSlot == null) {
            return;
        }

        if (!isSdkReady(adSlot.getNetworkKey(), adSlot.getNetworkTitle())) {
            Logger.log("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            skipNetwork(context, adSlot, callback);
            return;
        }

        // Same JSON convention with the key "isExpressAd": only the value 1 picks
        // NativeExpressAdLoader, and everything else, parse failure included, uses FeedAdLoader.
        boolean isExpressAd = false;
        String networkName = adSlot.getNetworkName();
        if (!TextUtils.isEmpty(networkName)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(networkName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != jsonObject) {
                int expressInt = jsonObject.optInt("isExpressAd");
                isExpressAd = expressInt == 1;
            }
        }

        if (isExpressAd) {
            NativeExpressAdLoader loader = new NativeExpressAdLoader(context, adSlot, callback);
            loader.load();
        } else {
            new FeedAdLoader(context, adSlot, callback).load();
        }
    }


    /**
     * The version log calls TTAdSdk.getAdManager() when the singleton is first built, before any
     * initTTAdSdk call made here.
     */
    private TTAdLoader() {
        Logger.log("ToSdk", TAG, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * Builds a new request record from slot fields only, tagged with ad source "15";
     * onSplashAdLoad calls it twice, so the facade and onAdLoaded get separate but equal records.
     */
    public static ad.sdk.model.AdInfo2 buildRequest(@NonNull AdSlot2 adSlot) {
        return new ad.sdk.model.AdInfo2.Builder()
                .setAdSource("15")
                .setAdTraceId(adSlot.getTag())
                .setAdSourceAdId(adSlot.getPreferredName())
                .setAdScene(adSlot.getSlotId())
                .setAdUnitId(adSlot.getAdTitle())
                .setAdPosId(adSlot.getExtra())
                .setAdEntrance(adSlot.getRequestId())
                .build();
    }
    
    /**
     * 创建事件日志通用参数
     *
     * @param category 类型
     * @param source   自己定义
     * @param ad       广告
     * @return 日志参数
     */
    public AdInfo2.Builder createLogBuilder(String category, String source, AdSlot2 ad) {
        // The bid-price field always holds "15"; slot fields are copied only for a non-null slot,
        // and the preferred name goes into the app-name field.
        final AdInfo2.Builder builder = new AdInfo2.Builder()
                .setCategory(category)
                .setTitle(source)
                .setBidPrice("15");
        if (null != ad) {
            builder.setSourceName(ad.getTag())
                    .setAppName(ad.getPreferredName())
                    .setRequestId(ad.getAdTitle())
                    .setDeepLink(ad.getSlotId())
                    .setLandingUrl(ad.getExtra())
                    .setIconUrl(ad.getRequestId());
        }
        return builder;
    }

    /**
     * 发送广告事件日志
     *
     * @param source 说明
     * @param ad     广告
     */
    public void reportLoadEvent(String category, String source, AdSlot2 ad) {
        // Builds and sends in one step, e.g. category "9000000038" for the request event logged
        // right after each SDK call.
        applyConfig(createLogBuilder(category, source, ad)
                .build());
    }

    /**
     * 上报广告加载失败
     */
    public void reportLoadError(String source, AdSlot2 adslot, int exception) {
        // Category "9000000040"; the numeric code goes into the description as a decimal string,
        // so -9999 becomes "-9999".
        AdInfo2.Builder logBuilder = createLogBuilder("9000000040", source, adslot);
        logBuilder.setDescription(String.valueOf(exception));
        AdInfo2 logInfo = logBuilder.build();
        applyConfig(logInfo);
    }

    public void reportLoadTime(String source, AdSlot2 ad, long timeMillis) {
        // Category "9000000039", with the caller's elapsed milliseconds in the timeout field.
        applyConfig(createLogBuilder("9000000039", source, ad)
                .setTimeoutMs(timeMillis)
                .build());
    }
}
