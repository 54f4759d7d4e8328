/*
 * Picks an ad-network loader for an AdSlot2 and sends each kind of ad request (reward video,
 * native, interstitial, draw video, banner, splash) to it. Each load and show method first calls
 * createAdLoader, which reads the slot's current network type. When no loader fits, createAdLoader
 * advances the slot's network queue and tries again until a loader is found or the queue is used
 * up. A missing loader ends the request with an AdErrorInfo carrying code -9998 and an AdInfo2
 * built by createAdInfo. Splash display adds a check against AbnormalAdManager and wraps the
 * caller's callback so a dismissal is delivered once.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.abnormal.AbnormalAdManager;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TAAdLoader;
import com.to.adsdk.loader.TAInterstitialLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class AdManager {

    public static final String TAG = "AdManager";

    /**
     * Holder idiom: INSTANCE is created when this nested class is initialized, which first happens
     * on the first getInstance call, and JVM class initialization runs once.
     */
    static final class AdManagerHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * Maps the slot's current network type to a loader singleton: "1", "2", "3", "5" and "7" each
     * pick one loader class. Any other value, including the "" returned when the slot has no
     * current network, gives null, as does a null slot. On null the slot's queue is advanced and
     * the method recurses, so each unusable config is consumed, and the recursion ends because
     * every step polls one entry. Example: current type "9" with queue [type "4", type "2"]: "9"
     * fails, "4" fails, then "2" returns TTAdLoader.
     */
    private TAInterstitialLoader createAdLoader(AdSlot2 adSlot) {
        TAInterstitialLoader loader = null;
        try {
            if (adSlot != null) {
                switch (adSlot.getNetworkType()) {
                    case "1":
                        loader = AnythinkAdLoader.getInstance();
                        break;
                    case "2":
                        loader = TTAdLoader.getInstance();
                        break;
                    case "3":
                        loader = GdtAdLoader.getInstance();
                        break;
                    case "5":
                        loader = KsAdLoader.getInstance();
                        break;
                    case "7":
                        loader = TAAdLoader.getInstance();
                        break;
                    default:
                        break;
                }
            }
        } catch (NoClassDefFoundError e) {
            // 对应广告平台的类缺失时无法创建加载器
            Logger.error("ToSdk", TAG, "getAdLoader", e, "adPlatformType:" + adSlot.getNetworkType());
        }
        // Also reached after a NoClassDefFoundError, so a network whose classes are absent falls
        // through to the next config just like an unknown type.
        if (loader == null && adSlot != null) {
            //判断是否有下一个可用配置，有就尝试获取
            if (adSlot.switchToNextNetwork()) {
                loader = createAdLoader(adSlot);
            } else { //没有可用的下一个配置，说明没有有效配置
                // The queue is used up, so event 9000000075 is reported with the slot's fields and
                // null goes back to the caller, which raises its own error.
                reportAdEvent("9000000075", adSlot);
                Logger.error("ToSdk", TAG, "AdSceneId: " + adSlot.getAdTitle()
                        , adSlot.getPreferredName(), "没有找到有效配置，请检查对应渠道或配置");
            }
        }
        return loader;
    }

    /**
     * Takes the same path as loadRewardAd. A null or unconfigured slot ends in onError with code
     * -9998, and a null callback makes that failure silent.
     */
    public void requestAd(Context context, AdSlot2 adSlot2, AdLoadCallback adLoadCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adLoadCallback) {
                adLoadCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadRewardVideoAd(context, adSlot2, adLoadCallback);
    }

    /**
     * Always sends an event; for a null slot only the category is set on the builder.
     */
    public static void reportAdEvent(String adEvent, AdSlot2 adSlot2) {
        // This is the fully qualified com.to.tosdk.AdInfo2 builder, a different type from the
        // imported ad.sdk.model.AdInfo2 that createAdInfo returns.
        com.to.tosdk.AdInfo2.Builder builder = new com.to.tosdk.AdInfo2.Builder().setCategory(adEvent);
        if (null != adSlot2) {
            builder.setSourceName(adSlot2.getTag())
                    .setAppName(adSlot2.getPreferredName())
                    .setRequestId(adSlot2.getAdTitle())
                    .setDeepLink(adSlot2.getSlotId())
                    .setLandingUrl(adSlot2.getExtra())
                    .setIconUrl(adSlot2.getRequestId());
        }
        AdEventSender.send(builder.build());
    }

    /**
     * A null slot yields an AdInfo2 with no fields set by this method.
     */
    public static AdInfo2 createAdInfo(AdSlot2 adSlot2) {
        AdInfo2.Builder builder = new AdInfo2.Builder();
        if (null != adSlot2) {
            // Each setter takes one slot field: tag goes to trace id, slotId to scene, adTitle to
            // unit id, extra to pos id, requestId to entrance.
            builder.setAdTraceId(adSlot2.getTag())
                    .setAdScene(adSlot2.getSlotId())
                    .setAdUnitId(adSlot2.getAdTitle())
                    .setAdPosId(adSlot2.getExtra())
                    .setAdEntrance(adSlot2.getRequestId());
        }
        return builder.build();
    }


    /**
     * createAdLoader may fall back through the slot's queue, so the slot's current network can
     * differ after this call.
     */
    public void loadNativeAd(@NonNull Context context, @NonNull AdSlot2 adSlot2, AdLoadCallback adLoadCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adLoadCallback) {
                adLoadCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadNativeAd(context, adSlot2, adLoadCallback);
    }

    /**
     * Routes the slot to the loader's loadInterstitialAd.
     */
    public void prefetchAd(@NonNull Context context, @NonNull AdSlot2 adSlot2, AdLoadCallback adLoadCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adLoadCallback) {
                adLoadCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadInterstitialAd(context, adSlot2, adLoadCallback);
    }

    public void loadRewardAd(Context context, AdSlot2 adSlot2, AdLoadCallback adLoadCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adLoadCallback) {
                adLoadCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadRewardVideoAd(context, adSlot2, adLoadCallback);
    }


    /**
     * The overload is chosen by callback type: an AdFailCallback leads to a draw video load, while
     * the AdLoadCallback overload below loads a banner. A bare null argument is ambiguous between
     * the two at compile time.
     */
    public void fetchAdWithCallback(Context context, AdSlot2 adSlot2, AdFailCallback adFailCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adFailCallback) {
                adFailCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadDrawVideoAd(context, adSlot2, adFailCallback);
    }

    public void fetchAdWithCallback(Context context, AdSlot2 adSlot2, AdLoadCallback adLoadCallback) {
        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adLoadCallback) {
                adLoadCallback.onError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }
        adLoader.loadBannerAd(context, adSlot2, adLoadCallback);
    }


    /**
     * 展示开屏广告
     */
    public void showAdInContainer(final Activity mContext, final AdSlot2 adSlot2, final ViewGroup container, final AdEventCallback adEventCallback) {
        // This check runs before createAdLoader, so a blocked request leaves the slot's network
        // queue untouched and reports code -9990 instead of -9998.
        if (AbnormalAdManager.getInstance().isAbnormal()) {
            if (null != adEventCallback) {
                adEventCallback.onAdFailed(new AdErrorInfo(1, String.valueOf(-9990), "ad abnormal"), createAdInfo(adSlot2));
            }
            return;
        }

        TAInterstitialLoader adLoader = createAdLoader(adSlot2);
        if (adLoader == null) {
            if (null != adEventCallback) {
                adEventCallback.onAdFailed(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), createAdInfo(adSlot2));
            }
            return;
        }

        // The loader gets this wrapper instead of the caller's callback, and each event is
        // forwarded only when adEventCallback is non-null.
        AdEventCallback internalCallback = new AdEventCallback() {

            // A per-call flag: onAdDismissed reaches the caller once per showAdInContainer call,
            // while other events pass through every time.
            private boolean adDismissed = false;

            @Override
            public void onAdClicked(AdInfo2 adInfo) {
                if (null != adEventCallback) {
                    adEventCallback.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdRequest(AdInfo2 adInfo) {
                if (null != adEventCallback) {
                    adEventCallback.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdDismissed(AdInfo2 adInfo) {
                if (adDismissed) {
                    return;
                }
                adDismissed = true;
                if (null != adEventCallback) {
                    adEventCallback.onAdDismissed(adInfo);
                }

            }

            @Override
            public void onAdShown(AdInfo2 adInfo) {
                if (null != adEventCallback) {
                    adEventCallback.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseSplashAdWrapper ad, AdInfo2 adInfo) {
                if (null != adEventCallback) {
                    adEventCallback.onAdLoaded(ad, adInfo);
                }
            }

            @Override
            public void onAdFailed(AdErrorInfo adid, AdInfo2 adInfo) {
                if (null != adEventCallback) {
                    adEventCallback.onAdFailed(adid, adInfo);
                }
            }


        };
        //广告容器需要可见，方便广告展示
        if (container.getVisibility() != View.VISIBLE) {
            // On the main thread the container is shown at once. Otherwise the change is queued on
            // the activity's UI thread and showSplashAd below runs without waiting for it. With no
            // activity and off the main thread, the container is left as it is.
            if (ThreadUtils.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        // Because the wrapper is passed here, the single-dismissal rule applies to every event
        // this loader emits.
        adLoader.showSplashAd(mContext, adSlot2, container, internalCallback);

    }


}
