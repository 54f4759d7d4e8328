/*
 * Routes each ad format either to KsAdSDK or, where nothing is wired up here, to the slot's next
 * network through AdManager. Interstitial, reward video and splash hand off to dedicated loader or
 * wrapper classes after the shared checks. Draw video is loaded directly through the KsAdSDK load
 * manager. The report helpers build com.to.tosdk.AdInfo2 records for request, load-time and error
 * events, while buildAdInfo builds the ad.sdk.model.AdInfo2 passed to callbacks. A static flag,
 * shared by every call, caches the SDK init state.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.loader.kuaishou.KsInterstitialAdLoader;
import com.to.adsdk.loader.kuaishou.KsRewardVideoAdLoader;
import com.to.adsdk.wrap.splash.KsSplashAdWrap;
import com.to.adsdk.wrap.draw.KSDrawVideoAdWrap;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import sdk.core.ActivityStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton loader for KsAdSDK placements. Each supported load first checks SDK initialization,
 * then the numeric ad code. A failed init check hands the slot on to its next network, while a bad
 * ad code reports -9998.
 */
public class KsAdLoader extends BaseAdLoader{

    /**
     * Holder class idiom: the JVM initializes InstanceHolder, and so runs the private constructor,
     * only on the first getInstance call. Class initialization makes that creation happen once,
     * even across threads.
     */
    static final class InstanceHolder {
        static final KsAdLoader INSTANCE = new KsAdLoader();
    }

    /**
     * 获取单例实例
     * @return KsAdLoader的实例
     */
    public static KsAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final String TAG4 = "KSAdLoader";

    /**
     * Shared by all calls and only ever set to true, so after one successful check or init, later
     * loads skip the reflection path entirely.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 检查SDK是否已经初始化，未初始化时尝试用给定的应用ID初始化
     * @param multiAppId 快手应用ID
     * @return SDK是否已初始化
     */
    private boolean isSdkInitialized(String multiAppId) {
        if (initialized.get()) {
            return true;
        }
        // Any exception here, from the field lookup, the cast or the SDK init, lands in the catch
        // and reports the SDK as not initialized, so callers skip this network.
        try {
            // 通过反射读取 KsAdSDK 内部的初始化状态
            Class<?> clazz = Class.forName("com.kwad.sdk.api.KsAdSDK");
            // sInited is read as a static field, hence get(null); setAccessible lets the read
            // succeed even if the field is private.
            Field field = clazz.getDeclaredField("sInited");
            field.setAccessible(true);
            AtomicBoolean sInited = (AtomicBoolean) field.get(null);
            boolean b = sInited.get();
            if (!b) {
                // Init uses the application from ActivityStack, not the activity or context of the
                // load that triggered it.
                b = initKsSdk(ActivityStack.getApplication(), multiAppId);
            }
            // A failed init leaves the flag false, so the next load tries the reflection read and
            // init again.
            if (b) {
                initialized.set(true);
            }
            return b;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 加载原生广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */

    @Override
    public void loadNativeAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        // Native ads are not loaded by this loader; the code and trace id are read only for the
        // log line.
        String adCode = adSlot.getPreferredName();
        String traceId = adSlot.getAdTitle();
        Logger.info("ToSdk",TAG4,"loadNativeAd","no implementation",traceId,adCode);
        // When switchToNextNetwork returns true, the same slot goes back to
        // AdManager.loadNativeAd; otherwise the callback, if given, gets -9995.
        if (adSlot.switchToNextNetwork()) {
            AdManager.getInstance().loadNativeAd(context, adSlot, adLoadCallback);
        } else {
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9995),
                        "method no implementation"), buildAdInfo(adSlot));
            }
        }
    }

    /**
     * 加载插屏广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadInterstitialAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        // The init check runs before the ad code is parsed, so an uninitialized SDK moves on via
        // skipNetwork even when the ad code is also bad.
        boolean sdkInitialized = isSdkInitialized(adSlot.getNetworkKey());
        if (!sdkInitialized) {
            Logger.info("ToSdk",TAG4, "KSSDK未初始化!!!");
            skipNetwork(context, adSlot, adLoadCallback);
            return;
        }
        String adCode = adSlot.getPreferredName();
        // A non-numeric, null or literal "0" ad code all come back as 0 and end the load with
        // -9998, with no move to another network.
        long kwaiAdID = parseAdCodeId(adCode);
        if (kwaiAdID == 0L) {
            Logger.error("ToSdk",TAG4, "adCodeId error", adCode);
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9998),
                        "no or wrong ad config"), buildAdInfo(adSlot));
            }
            return;
        }
        new KsInterstitialAdLoader(context, adSlot, adLoadCallback).load();
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private KsAdLoader() {
        Logger.info("ToSdk",TAG4, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * 初始化快手SDK
     * @param context 上下文
     * @param multiAppId 快手应用ID
     * @return 初始化是否成功
     */
    private boolean initKsSdk(Context context, String multiAppId) {
        // Returns true as soon as KsAdSDK.init returns; a null or empty app id skips init and
        // returns false.
        Logger.info("ToSdk",TAG4, "initKSSDK", multiAppId);
        if (!TextUtils.isEmpty(multiAppId)) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(multiAppId)
                    .showNotification(true)
                    .build());
            return true;
        }
        return false;
    }

    /**
     * Builds a report for eventTag and hands it to applyConfig from BaseAdLoader; loadDrawVideoAd
     * calls it for the request event after starting the SDK load.
     */
    public void reportAdEvent(String eventTag,String traceId, AdSlot2 adSlot) {
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                eventTag, traceId,adSlot);
        applyConfig(reportRequest.build());
    }

    /**
     * Error report: the fixed error category plus the KsAdSDK error code as a string in the
     * description, e.g. code -1 becomes "-1".
     */
    public void reportAdError(String traceId, AdSlot2 adSlot, int ksErrorCode) {
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                "9000000040", traceId,adSlot);
        reportRequest.setDescription(String.valueOf(ksErrorCode));
        applyConfig(reportRequest.build());
    }

    /**
     * Maps slot fields onto report fields: tag to source name, ad code to app name, ad title to
     * request id, slot id to deep link, extra to landing URL, and request id to icon URL. The bid
     * price is always "28", the value buildAdInfo uses as ad source. With a null slot, only
     * category, title and bid price are set.
     */
    public com.to.tosdk.AdInfo2.Builder buildReportRequest(String eventTag,String traceId, AdSlot2 adSlot) {
        com.to.tosdk.AdInfo2.Builder builder = new com.to.tosdk.AdInfo2.Builder().setCategory(eventTag)
                .setTitle(traceId).setBidPrice("28");
        if (adSlot != null) {
            builder.setSourceName(adSlot.getTag())
                    .setAppName(adSlot.getPreferredName())
                    .setRequestId(adSlot.getAdTitle())
                    .setDeepLink(adSlot.getSlotId())
                    .setLandingUrl(adSlot.getExtra())
                    .setIconUrl(adSlot.getRequestId())
            ;
        }
        return builder;
    }

    public void reportAdShow(String traceId, AdSlot2 adSlot,long timeoutMs) {
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                "9000000039", traceId,adSlot);
        reportRequest.setTimeoutMs(timeoutMs);
        applyConfig(reportRequest.build());
    }

    /**
     * Callback-side ad info for every error path in this class; adSlot must be non-null because
     * each getter is called on it directly.
     */
    public AdInfo2 buildAdInfo(@NonNull AdSlot2 adSlot){
        return new AdInfo2.Builder()
                .setAdSource("28")
                .setAdTraceId(adSlot.getTag())
                .setAdSourceAdId(adSlot.getPreferredName())
                .setAdScene(adSlot.getSlotId())
                .setAdUnitId(adSlot.getAdTitle())
                .setAdPosId(adSlot.getExtra())
                .setAdEntrance(adSlot.getRequestId())
                .build();

    }
    /**
     * 加载横幅广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadBannerAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        String adCode = adSlot.getPreferredName();
        String traceId = adSlot.getAdTitle();
        Logger.info("ToSdk",TAG4,"loadBannerAd","no implementation",traceId,adCode);
        // Same fallback as loadNativeAd, but the handover goes through fetchAdWithCallback instead
        // of loadNativeAd.
        if (adSlot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, adSlot, adLoadCallback);
        } else {
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9995),
                        "method no implementation"), buildAdInfo(adSlot));
            }
        }
    }

    /**
     * 解析广告代码ID为long类型
     * @param adCode 广告代码ID字符串
     * @return 解析后的广告代码ID，解析失败则为0
     */
    public long parseAdCodeId(String adCode) {
        // Starts at 0, so a parse failure returns 0: "945000123" gives 945000123, while "abc" or
        // null make parseLong throw NumberFormatException and give 0.
        long kwaiAdID = 0L;
        try {
            kwaiAdID = Long.parseLong(adCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return kwaiAdID;
    }

    /**
     * 展示开屏广告
     * @param activity 当前活动上下文
     * @param adSlot 广告位信息
     * @param container 广告容器视图
     * @param adEventCallback 广告事件回调
     */
    @Override
    public void showSplashAd(final Activity activity, final AdSlot2 adSlot,
                             final ViewGroup container, final AdEventCallback adEventCallback) {
        // Same order as the loaders above: the init check first, using the splash overload of
        // skipNetwork with container and callback, then the ad code check.
        boolean sdkInitialized = isSdkInitialized(adSlot.getNetworkKey());
        if (!sdkInitialized) {
            Logger.info("ToSdk",TAG4, "KSSDK未初始化!!!");
            skipNetwork(activity, adSlot, container, adEventCallback);
            return;
        }
        String adCode = adSlot.getPreferredName();
        long kwaiAdID = parseAdCodeId(adCode);
        if (kwaiAdID == 0L) {
            Logger.error("ToSdk",TAG4, "adCodeId error", adCode);
            if (adEventCallback != null) {
                adEventCallback.onAdFailed(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9998),
                                "no or wrong ad config"), buildAdInfo(adSlot)
                        );
            }
            return;
        }
        // Unlike the other formats, the parsed numeric id goes to the wrapper, which receives the
        // container in loadAd.
        KsSplashAdWrap ksSplashAd = new KsSplashAdWrap(activity, adSlot, kwaiAdID, adEventCallback);
        ksSplashAd.loadAd(container);

    }

    /**
     * 加载激励视频广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadRewardVideoAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        boolean sdkInitialized = isSdkInitialized(adSlot.getNetworkKey());
        if (!sdkInitialized) {
            Logger.info("ToSdk",TAG4, "KSSDK未初始化!!!");
            skipNetwork(context, adSlot, adLoadCallback);
            return;
        }
        String adCode = adSlot.getPreferredName();
        long kwaiAdID = parseAdCodeId(adCode);
        if (kwaiAdID == 0L) {
            Logger.error("ToSdk",TAG4, "adCodeId error", adCode);
            if (adLoadCallback != null) {
                adLoadCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9998),
                        "no or wrong ad config"), buildAdInfo(adSlot));
            }
            return;
        }
        new KsRewardVideoAdLoader(context, adSlot, adLoadCallback).load();
    }

    /**
     * 加载Draw视频广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param videoAdCallback 视频广告回调
     */
    @Override
    public void loadDrawVideoAd(final Context context, final AdSlot2 adSlot, final AdFailCallback videoAdCallback) {
        // After the init and ad code checks, it asks KsAdSDK for a scene of one ad and handles the
        // result in an anonymous listener.
        boolean sdkInitialized = isSdkInitialized(adSlot.getNetworkKey());
        if (!sdkInitialized) {
            Logger.info("ToSdk",TAG4, "KSSDK未初始化!!!");
            skipNetwork(context, adSlot, videoAdCallback);
            return;
        }
        final String adCode = adSlot.getPreferredName();
        long kwaiAdID = parseAdCodeId(adCode);

        if (kwaiAdID == 0L) {
            Logger.error("ToSdk",TAG4, "adCodeId error", adCode);
            if (videoAdCallback != null) {
                videoAdCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9998),
                        "no or wrong ad config"), buildAdInfo(adSlot));
            }
            return;
        }

        Logger.debug("ToSdk",TAG4,"开始加载 Draw视频广告", adCode);
        final KsScene kwaiScene = new KsScene.Builder(kwaiAdID)
                .adNum(1)
                .build();
        // Start time for the load-time report: a start at 10,000 ms and a callback at 10,350 ms
        // give 350 ms.
        final long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(kwaiScene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.debug("ToSdk",TAG4, "loadDrawAd", "onError",i,s, adCode);
                // The error is reported first, titled "15" and carrying SDK code i. A next network
                // then gets the slot through fetchAdWithCallback; otherwise the caller gets error
                // type 3 with the SDK code and message.
                reportAdError("15",adSlot,i);
                if (adSlot.switchToNextNetwork()) {
                    AdManager.getInstance().fetchAdWithCallback(context, adSlot, videoAdCallback);
                } else {
                    if (videoAdCallback != null) {
                        videoAdCallback.onError(new AdErrorInfo(3,
                                String.valueOf(i),
                                s), buildAdInfo(adSlot));
                    }
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                Logger.debug("ToSdk",TAG4, "onDrawAdLoad", adCode);
                KsDrawAd drawAdData = null;
                if (list != null && !list.isEmpty()) {
                    drawAdData = list.get(0);
                }

                // A null or empty list ends with -9996 and, unlike onError, with no switch to
                // another network and no show report.
                if (drawAdData == null) {
                    if (videoAdCallback != null) {
                        videoAdCallback.onError(new AdErrorInfo(1,
                                String.valueOf(ERROR_CODE_NEG_9996),
                                "ad is empty"), buildAdInfo(adSlot));
                    }
                    return;
                }

                // The load-time report is sent before onFinish, and only when an ad is present.
                reportAdShow("15", adSlot, System.currentTimeMillis() - startTime);
                if (videoAdCallback != null) {
                    videoAdCallback.onFinish(new KSDrawVideoAdWrap(drawAdData,adSlot));
                }
            }
        });
        reportAdEvent("9000000038", "15",adSlot);
    }

}
