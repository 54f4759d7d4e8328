/*
 * Loads an ad for one AdSlot2 request, with a subclass doing the platform work, and keeps three
 * static structures shared by all loaders: keys now loading, soft-referenced cached ads, and
 * loaders waiting on a busy key. load() checks, in order, the abnormal flag, a valid cached ad for
 * the request's current network, a cached ad under any config in networkQueue, and whether the
 * same key is already loading; only then does it call loadFromPlatform. The wrapping callback
 * marks the key busy on onSuccess, caches or delivers the ad on onLoaded, and on onError tries the
 * request's next network before failing. Both outcomes wake one waiting loader for the same key.
 * Each report is built from the request's fields, completed by the subclass in onStatReport, and
 * sent through AdEventSender.
 */
package com.to.adsdk.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.abnormal.AbnormalAdManager;
import ad.loader.AdLoaderFacade;
import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;
import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.base.common.Logger;
import com.to.base.network2.AdsConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class BaseAdLoader<T extends AdWrapBase> {
    private static final String LOG_TAG = "ToBaseAdLoader";
    /**
     * Keys whose platform load has started and not yet ended; static, so every loader instance and
     * subclass shares it. Keys are added in onSuccess and removed in onError or onLoaded.
     */
    private static final Set<String> loadingIds = new HashSet<>();
    /**
     * Ads kept for later requests, keyed "network#id"; an entry is put only when a load finishes
     * as a preload or with no callback, and is dropped when handed out or found invalid.
     */
    private static final Map<String, SoftCacheEntry> adCache = new HashMap<>();
    /**
     * Loaders that called load() while their key was busy, held softly so a waiter that is
     * otherwise unreachable can be reclaimed instead of being kept alive here.
     */
    private static final Stack<SoftReference<BaseAdLoader>> loaderStack = new Stack<>();

    protected AdSlot2 request;
    protected Context context;
    protected AdLoadCallback callback;

    private String cacheKey;
    /**
     * Set when the platform reports the request and reset after the load time is reported; zero
     * means no start time is known.
     */
    private long requestTime;

    public BaseAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
        // The key is fixed here; later setNetwork or switchToNextNetwork calls on the request do
        // not change it.
        this.cacheKey = buildCacheKey(request.getNetworkType(), request.getPreferredName());
    }

    /**
     * Returns true whenever a valid cached ad exists for the current network, even when nothing is
     * delivered: for a preload, or with no callback, the entry stays and load() just stops.
     * Otherwise the ad is rebound to this request, passed to onAdCached, delivered with
     * isFromCache true and the AdInfo2 stored with it, and then the entry under this loader's
     * cacheKey is removed.
     */
    @SuppressWarnings("unchecked")
    private boolean tryLoadFromCache() {
        SoftCacheEntry<T> entry = findCacheEntry(request.currentNetwork);
        if (entry != null) {
            AdWrapBase ad = entry.getAd();
            if (!isPreload() && callback != null) {
                Logger.d("ToSdk", LOG_TAG, "checkLoadFromCache", "缓存回调", getTraceId());
                ad.replaceAd(request);
                onAdCached((T) ad);
                callback.onLoaded(ad, entry.loader, true);
                removeCache(cacheKey);
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the most recently queued loader with this loader's key. Cleared references met on
     * the way are dropped, not retried.
     */
    private BaseAdLoader popAdLoader() {
        // Walking from the top down means remove(i) only shifts entries already checked, so none
        // is skipped.
        for (int i = loaderStack.size() - 1; i >= 0; i--) {
            SoftReference<BaseAdLoader> reference = loaderStack.get(i);
            BaseAdLoader loader = reference == null ? null : reference.get();
            if (loader == null) {
                Logger.d("ToSdk", LOG_TAG, "popAdLoadListener", "reference.get() == null", true, getTraceId());
                loaderStack.remove(i);
            } else if (cacheKey.equals(loader.cacheKey)) {
                loaderStack.remove(i);
                return loader;
            }
        }
        return null;
    }

    /**
     * Wakes one waiter per finished load; its load() repeats every check, so it may take a cached
     * ad, queue again or start its own platform load. Example: A is loading "a#7" and B with the
     * same key calls load(), so B is pushed; when A ends, the key is cleared and B is popped and
     * run.
     */
    private void loadNextLoader() {
        //检查是否有后续需要加载的广告队列
        BaseAdLoader loader = popAdLoader();
        if (loader != null) {
            Logger.d("ToSdk", LOG_TAG, "checkToLoadNext", getTraceId());
            loader.load();
        }
    }

    public String getSlotId() {
        return request == null ? null : request.getTag();
    }

    public String getAdFormat() {
        return request == null ? null : request.getPlacementId();
    }

    public String getAdSource() {
        return request == null ? null : request.getAdTitle();
    }

    public String getSdkKey() {
        return request == null ? null : request.getSlotId();
    }

    public boolean isPreload() {
        return request != null && request.isEnabled();
    }

    public String getAppId() {
        return request == null ? null : request.getExtra();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        // Stops before any cache lookup; the error is delivered even for a preload when a callback
        // exists.
        if (AbnormalAdManager.getInstance().isAbnormal()) {
            if (callback != null) {
                callback.onError(new AdErrorInfo(1, String.valueOf(-9990), "ad abnormal"), AdManager.createAdInfo(request));
            }
            return;
        }
        // 1. 检查缓存
        if (tryLoadFromCache()) {
            return;
        }
        //2. 检查广告配置列表里是否存在相同广告位的缓存
        if (request.networkQueue != null && !request.networkQueue.isEmpty()) {
            // The first config in queue order that has a valid cached ad wins; later configs are
            // not checked.
            for (AdsConfig config : request.networkQueue) {
                SoftCacheEntry cache = findCacheEntry(config);
                if (cache != null) {
                    Logger.d("ToSdk", LOG_TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    // The request takes the matching config before startLoad, whose new loader
                    // finds the cached ad under that config's key.
                    request.setNetwork(config);
                    startLoad(context, request, callback);
                    return;
                }
            }
        }
        // 3. 检查是否正在加载
        if (loadingIds.contains(cacheKey)) {
            Logger.d("ToSdk", LOG_TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getTraceId());
            if (!isPreload()) {
                pushLoader(this);
            }
            return;
        }
        // 4. 缓存不存在，从平台加载
        Logger.d("ToSdk", LOG_TAG, "load", "没匹配到缓存，从广告平台加载", getTraceId());
        // The subclass performs the request; this wrapper updates the shared state and sends
        // reports before forwarding to the caller's callback.
        loadFromPlatform(new AdLoadCallback<T>() {
            @Override
            public void onSuccess(AdInfo2 info) {
                Logger.d("ToSdk", LOG_TAG, "onAdRequest", getTraceId());
                // Start time later read by reportLoadTime.
                requestTime = System.currentTimeMillis();
                reportEvent("9000000038");
                loadingIds.add(cacheKey);
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onError(AdErrorInfo info, AdInfo2 adInfo) {
                Logger.d("ToSdk", LOG_TAG, "onAdError", info, getTraceId());
                reportError(info);
                loadingIds.remove(cacheKey);
                // A loader waiting on this key loads for itself now.
                loadNextLoader();
                // Falls back within the same request: startLoad gets the request after
                // switchToNextNetwork has moved it on, with the same outer callback; the caller
                // sees the error only when no network is left.
                if (request.switchToNextNetwork()) {
                    startLoad(context, request, callback);
                } else {
                    if (callback != null) {
                        callback.onError(info, adInfo);
                    }
                }
            }

            @Override
            public void onLoaded(T ad, AdInfo2 info, boolean isFromCache) {
                Logger.d("ToSdk", LOG_TAG, "onAdLoaded", getTraceId());
                // Runs for every successful load, before the ad is cached or delivered.
                dispatchAd(ad, info);
                reportLoadTime(info);
                loadingIds.remove(cacheKey);
                // A preload, or a loader with no callback, stores the ad under cacheKey for a
                // later load() to take; otherwise the ad goes straight to the caller and is not
                // cached. The waiter is woken after either branch, so a caller queued behind a
                // preload may then find the stored ad.
                if (isPreload() || callback == null) {
                    Logger.d("ToSdk", LOG_TAG, "onAdLoaded", "广告缓存起来", getTraceId());
                    SoftCacheEntry entry = new SoftCacheEntry<>(ad, info);
                    adCache.put(cacheKey, entry);
                } else {
                    Logger.d("ToSdk", LOG_TAG, "onAdLoaded", "广告直接回调", getTraceId());
                    callback.onLoaded(ad, info, isFromCache);
                }
                loadNextLoader();
            }
        });
    }

    private void removeCache(String key) {
        if (adCache.containsKey(key)) {
            adCache.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    private T getValidAd(String key) {
        // The entry is dropped when the ad was reclaimed or isValid() is false. The ad is
        // returned only when isValid() is true.
        SoftCacheEntry entry = adCache.get(key);
        if (entry != null) {
            AdWrapBase ad = (AdWrapBase) entry.getAd();
            if (ad != null && ad.isValid()) {
                return (T) ad;
            }
            adCache.remove(key);
        }
        return null;
    }

    /**
     * Unlike getValidAd, this check leaves an invalid or reclaimed entry in the map.
     */
    public static boolean isCached(String network, String id) {
        String key = buildCacheKey(network, id);
        SoftCacheEntry entry = adCache.get(key);
        if (entry != null) {
            AdWrapBase ad = (AdWrapBase) entry.getAd();
            return ad != null && ad.isValid();
        }
        return false;
    }

    private void pushLoader(BaseAdLoader loader) {
        Logger.d("ToSdk", LOG_TAG, "addAdLoader", loader == null, getTraceId());
        // A null loader is logged and ignored.
        if (loader == null) {
            return;
        }
        loaderStack.add(new SoftReference<>(loader));
    }

    /**
     * onStatReport runs after the common fields are set, so a subclass can add fields or overwrite
     * them.
     */
    private com.to.tosdk.AdInfo2.Builder createReport(String action) {
        com.to.tosdk.AdInfo2.Builder builder = buildReport(action);
        onStatReport(builder);
        return builder;
    }

    /**
     * Plain concatenation: ("a", "7") gives "a#7", and a null part becomes the text "null", as in
     * "null#7".
     */
    private static String buildCacheKey(String networkType, String id) {
        return networkType + "#" + id;
    }

    public String getTraceId() {
        return request == null ? null : request.getPreferredName();
    }

    public String getSessionId() {
        return request == null ? null : request.getRequestId();
    }

    @SuppressWarnings("unchecked")
    private SoftCacheEntry<T> findCacheEntry(AdsConfig adsConfig) {
        if (adsConfig == null) {
            return null;
        }
        String networkType = adsConfig.getAdsPlatform();
        String id = adsConfig.getAdsId();
        String key = buildCacheKey(networkType, id);
        SoftCacheEntry<T> entry = adCache.get(key);
        Logger.d("ToSdk", LOG_TAG, "getValidCache", "缓存里是否有值", entry != null, id);
        if (entry != null) {
            T cacheAd = getValidAd(key);
            Logger.d("ToSdk", LOG_TAG, "getValidCache", "缓存是否存在有效广告", cacheAd != null, id);
            if (cacheAd != null) {
                return entry;
            }
        }
        return null;
    }

    private void sendReport(com.to.tosdk.AdInfo2.Builder builder) {
        com.to.tosdk.AdInfo2 info = builder.build();
        AdEventSender.send(info);
    }

    /**
     * Each getter returns null when request is null, so those fields are then set to null and no
     * trace id is added.
     */
    private com.to.tosdk.AdInfo2.Builder buildReport(String action) {
        com.to.tosdk.AdInfo2.Builder builder = new com.to.tosdk.AdInfo2.Builder()
                .setCategory(action)
                .setTitle(getAdFormat())//规定类型
                .setSourceName(getSlotId())//slotId
                .setRequestId(getAdSource())//广告来源
                .setDeepLink(getSdkKey())//广告位Key
                .setLandingUrl(getAppId())//应用id
                .setIconUrl(getSessionId())//sessionId
                ;
        if (request != null) {
            //两个都是traceId
            if (request.isNativeType()) {
                builder.setAdSource(getTraceId());
            } else {
                builder.setAppName(getTraceId());
            }
        }
        return builder;
    }

    /**
     * Only these three wrapper types are handed to AdLoaderFacade; any other ad type passes
     * without a call.
     */
    private void dispatchAd(T ad, AdInfo2 adInfo) {
        if (ad instanceof NativeAdWrap) {
            AdLoaderFacade.getInstance().load(ad.getAdId(), adInfo, (NativeAdWrap) ad);
        } else if (ad instanceof BaseRewardAd) {
            AdLoaderFacade.getInstance().load(ad.getAdId(), adInfo, (BaseRewardAd) ad);
        } else if (ad instanceof InterstitialAdapter) {
            AdLoaderFacade.getInstance().load(ad.getAdId(), adInfo, (InterstitialAdapter) ad);
        }
    }

    /**
     * With a null errorInfo the report carries only the common fields. Type 3 puts the code in the
     * description alone; any other type puts the code in the impression URL and the platform code
     * in the description.
     */
    public void reportError(AdErrorInfo errorInfo) {
        com.to.tosdk.AdInfo2.Builder builder = createReport("9000000040");
        if (errorInfo != null) {
            //广告错误码
            if (errorInfo.getErrorType() == 3) {
                builder.setDescription(errorInfo.getCode());
            } else {
                builder.setImpressionUrl(errorInfo.getCode());
                //平台错误码
                builder.setDescription(errorInfo.getPlatformCode());
            }
        }
        sendReport(builder);
    }

    /**
     * Elapsed time since onSuccess: a request at 1000 ms that loads at 1450 ms reports 450.
     * requestTime is then reset, so a load with no prior onSuccess, or a second onLoaded, reports
     * 0.
     */
    private void reportLoadTime(AdInfo2 adInfo) {
        com.to.tosdk.AdInfo2.Builder builder = createReport("9000000039");
        long diff = 0;
        if (requestTime != 0) {
            diff = System.currentTimeMillis() - requestTime;
            requestTime = 0;
        }
        builder.setTimeoutMs(diff);
        // Lets a subclass add fields from the loaded ad's info before the report is sent.
        onReportDispatched(builder, adInfo);
        sendReport(builder);
    }

    protected void reportEvent(String action) {
        com.to.tosdk.AdInfo2.Builder builder = createReport(action);
        sendReport(builder);
    }

    /**
     * Called with this loader's request and callback when load() finds a cached ad under another
     * queued config, and when onError moves on to the next network.
     */
    protected abstract void startLoad(Context context, AdSlot2 request, AdLoadCallback callback);

    /**
     * The given callback's onSuccess marks the key busy and its onLoaded or onError clears it, so
     * a load that never ends with one of these keeps the key busy and its waiters queued.
     */
    protected abstract void loadFromPlatform(@NonNull AdLoadCallback adLoadCallback);

    /**
     * Hook called only on delivery from cache, before the caller's onLoaded.
     */
    protected void onAdCached(T ad) {

    }

    /** 填充各广告模块上报字段 */
    protected abstract void onStatReport(com.to.tosdk.AdInfo2.Builder builder);

    /**
     * Hook called only for the load-time report, after the elapsed time is set.
     */
    protected void onReportDispatched(com.to.tosdk.AdInfo2.Builder builder, AdInfo2 adInfo) {

    }
}
