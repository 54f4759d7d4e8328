/*
 * Routes GDT ad requests by format. Each load method first initializes the GDT SDK with the slot's
 * network key. If that fails, it hands the slot to skipNetwork; otherwise it passes the slot to a
 * per-format loader or to the splash wrapper, which does the actual request. Native requests
 * choose the express or unified loader from a JSON flag stored in the slot's network name.
 * Draw-video and banner have no GDT path: they either move the slot to its next network through
 * AdManager or fail with ERROR_CODE_NEG_9995. The report helpers copy slot fields into AdInfo2
 * builders, and createReport builds the report attached to every callback error raised here.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.loader.gdt.GdtInterstitialLoader;
import com.to.adsdk.loader.gdt.GdtNativeExpressLoader;
import com.to.adsdk.loader.gdt.GdtNativeUnifiedLoader;
import com.to.adsdk.loader.gdt.GdtRewardVideoLoader;
import com.to.adsdk.splash.wrapper.GDTSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import sdk.core.ActivityStack;
import ad.sdk.model.AdErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdLoader extends BaseAdLoader {

    private static final String TAG = "GDTAdLoader";

    /**
     * Private, so the only instance is the one SingletonHolder creates; building it logs the GDTAD
     * class name.
     */
    private GdtAdLoader() {
        Logger.d("ToSdk", TAG, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    /**
     * The JVM initializes SingletonHolder, and so the instance, on the first call, and class
     * initialization runs once even with concurrent callers.
     */
    public static GdtAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }



    /**
     * Initializes with the application from ActivityStack rather than the caller's context. A
     * false result makes every load method hand the slot on to its next network.
     */
    private boolean initSdk(String appId) {
        Logger.d("ToSdk", TAG, "initSDK", "appId = ", appId);
        // Runs at the start of every load request, because the loader keeps no flag recording an
        // earlier successful init.
        return GDTADManager.getInstance().initWith(ActivityStack.getApplication(), appId);
    }

    @Override
    public void loadNativeAd(Context context, AdSlot2 slot, AdLoadCallback callback) {
        // A null slot is dropped without invoking the callback.
        if (slot == null) {
            return;
        }
        if (!initSdk(slot.getNetworkKey())) {
            Logger.d("ToSdk", TAG, "GDTSDK未初始化!!!");
            skipNetwork(context, slot, callback);
            return;
        }
        // Stays false, so the unified loader is used, when the network name is empty, not valid
        // JSON, or lacks isExpressAd.
        boolean isNativeExpressAd = false;
        String networkName = slot.getNetworkName();
        if (!TextUtils.isEmpty(networkName)) {
            try {
                JSONObject jsonObject = new JSONObject(networkName);
                // Example: {"isExpressAd":1} selects the express loader; {"isExpressAd":0}, or no
                // such key (optInt yields 0), selects the unified loader.
                isNativeExpressAd = jsonObject.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                // A parse failure is only printed and the flag keeps its false default.
                e.printStackTrace();
            }
        }
        (isNativeExpressAd ? new GdtNativeExpressLoader(context, slot, callback)
                : new GdtNativeUnifiedLoader(context, slot, callback)).load();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot2 slot, AdLoadCallback callback) {
        if (slot == null) {
            return;
        }
        if (!initSdk(slot.getNetworkKey())) {
            Logger.d("ToSdk", TAG, "GDTSDK未初始化!!!");
            skipNetwork(context, slot, callback);
            return;
        }
        new GdtRewardVideoLoader(context, slot, callback).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSlot2 slot, AdFailCallback callback) {

        // Both values are read only for the log line below.
        String adSource = slot.getPreferredName();
        String posName = slot.getAdTitle();

        Logger.d("ToSdk", TAG, "loadDrawVideoAd", "no implementation", posName, adSource);
        // switchToNextNetwork advances the slot. If another network remains, the request is
        // fetched again through AdManager; otherwise the caller receives the not-implemented
        // error.
        if (slot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, slot, callback);
        } else {
            if (callback != null) {
                callback.onError(new AdErrorInfo(1, String.valueOf(ERROR_CODE_NEG_9995), "method no implementation"), createReport(slot));
            }
        }
    }


    @Override
    public void loadInterstitialAd(@NonNull Context context, @NonNull AdSlot2 slot, AdLoadCallback callback) {
        if (slot == null) {
            return;
        }
        if (!initSdk(slot.getNetworkKey())) {
            Logger.d("ToSdk", TAG, "GDTSDK未初始化!!!");
            skipNetwork(context, slot, callback);
            return;
        }

        Logger.i("ToSdk", TAG, "开始加载 插屏广告", slot);
        // Only an Activity context reaches GdtInterstitialLoader. Any other context moves the slot
        // on through prefetchAd, whereas the not-implemented paths use fetchAdWithCallback.
        if (!(context instanceof Activity)) {
            Logger.e("ToSdk", TAG, "context must be Activity", slot);
            if (slot.switchToNextNetwork()) {
                AdManager.getInstance().prefetchAd(context, slot, callback);
            } else {
                if (callback != null) {
                    // Reached only when the slot has no further network to try.
                    callback.onError(new AdErrorInfo(1,
                                    String.valueOf(ERROR_CODE_NEG_9993),
                                    "context must be Activity"),
                            createReport(slot));
                }
            }

            return;
        }

        new GdtInterstitialLoader(context, slot, callback).load();
    }

    /**
     * Builds a stat record from the given status code and sends it through applyConfig.
     */
    public void report(String status, String description, AdSlot2 slot) {
        AdInfo2.Builder builder = buildRequest(status, description, slot);
        applyConfig(builder.build());
    }

    public void reportError(String description, AdSlot2 slot, AdError adError) {
        // The event code is fixed. When the SDK supplies an AdError, its numeric code goes into
        // the description field, while the title keeps the text passed in.
        AdInfo2.Builder builder = buildRequest("9000000040", description, slot);
        if (adError != null) {
            builder.setDescription(String.valueOf(adError.getErrorCode()));
        }
        applyConfig(builder.build());
    }

    public void reportLoadTime(String description, AdSlot2 slot, long time) {
        // Fixed event code, with the elapsed time stored in the timeoutMs field.
        AdInfo2.Builder builder = buildRequest("9000000039", description, slot);
        builder.setTimeoutMs(time);
        applyConfig(builder.build());
    }

    public AdInfo2.Builder buildRequest(String event, String description, AdSlot2 slot) {
        // With a null slot, only category, title and bid price "8" are set.
        AdInfo2.Builder builder = new AdInfo2.Builder()
                .setCategory(event)
                .setTitle(description)
                .setBidPrice("8");
        if (slot != null) {
            // Slot fields map to differently named fields: tag to source name, preferred name to
            // app name, ad title to request id, slot id to deep link, extra to landing URL,
            // request id to icon URL.
            builder.setSourceName(slot.getTag())
                    .setAppName(slot.getPreferredName())
                    .setRequestId(slot.getAdTitle())
                    .setDeepLink(slot.getSlotId())
                    .setLandingUrl(slot.getExtra())
                    .setIconUrl(slot.getRequestId());
        }
        return builder;
    }


    /**
     * 构建一个新的上报
     *
     * @return 本次的上报
     */
    public ad.sdk.model.AdInfo2 createReport(@NonNull AdSlot2 slot) {
        // Uses the same "8" constant as buildRequest's bid price but a different field mapping,
        // for example the slot id becomes adScene and the ad title becomes adUnitId.
        return new ad.sdk.model.AdInfo2.Builder()
                .setAdSource("8")
                .setAdTraceId(slot.getTag())
                .setAdSourceAdId(slot.getPreferredName())
                .setAdScene(slot.getSlotId())
                .setAdUnitId(slot.getAdTitle())
                .setAdPosId(slot.getExtra())
                .setAdEntrance(slot.getRequestId())
                .build();
    }


    @Override
    public void loadBannerAd(Context context, AdSlot2 slot, AdLoadCallback callback) {
        Logger.d("ToSdk", TAG, "loadBannerAd", "no implementation");
        // Same fall-through as loadDrawVideoAd: retry on the next network, else report
        // ERROR_CODE_NEG_9995.
        if (slot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, slot, callback);
        } else {
            if (callback != null) {
                callback.onError(new AdErrorInfo(1,
                                String.valueOf(ERROR_CODE_NEG_9995),
                                "method no implementation"),
                        createReport(slot));
            }
        }
    }

    @Override
    public void showSplashAd(Activity activity, AdSlot2 slot, ViewGroup
            container, AdEventCallback listener) {
        // A null slot returns without notifying the listener.
        if (slot == null) {
            return;
        }
        if (!initSdk(slot.getNetworkKey())) {
            Logger.d("ToSdk", TAG, "GDTSDK未初始化!!!");
            // Splash failure uses the skipNetwork overload that takes the container and listener
            // in place of a load callback.
            skipNetwork(activity, slot, container, listener);
            return;
        }
        // Unlike the other formats, the splash wrapper receives the container and is started with
        // loadAd rather than load.
        new GDTSplashAdWrapper(activity, slot, container, listener).loadAd();
    }

    /**
     * Loading this nested class creates the single instance.
     */
    static final class SingletonHolder {
        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }
}
