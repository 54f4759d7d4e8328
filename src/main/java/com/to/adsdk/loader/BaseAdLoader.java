/*
 * Shared base for the per-network ad loaders: it holds the error messages and negative error codes
 * they report, forwards event-log records to AdEventSender, and offers skipNetwork overloads for
 * when a network's SDK cannot start. Each overload picks the AdManager entry that matches its
 * callback type to retry the slot on its next network, and otherwise fails the callback with code
 * -9998.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.tosdk.AdInfo2;

import ad.sdk.model.AdErrorInfo;

/**
 * desc   : 广告加载基类
 */
public abstract class BaseAdLoader implements TAInterstitialLoader {

    public static final String TAG = "BaseAdLoader";

    public static final String AD_EMPTY_MESSAGE = "ad is empty";
    public static final String AD_NOT_READY_MESSAGE = "ad not ready";
    public static final String TIME_OUT_MESSAGE = "time out";
    public static final String AD_RENDER_ERROR_MESSAGE = "ad render error";
    public static final String AD_ABNORMAL_MESSAGE = "ad abnormal";
    public static final String CONTEXT_MUST_BE_ACTIVITY_MESSAGE = "context must be Activity";
    public static final String AD_VIEW_NULL_MESSAGE = "ad view is null";
    public static final String NO_OR_WRONG_AD_CONFIG_MESSAGE = "no or wrong ad config";
    public static final String METHOD_NOT_IMPLEMENTED_MESSAGE = "method no implementation";

    public static final int ERROR_CODE_NEG_9999 = -9999;
    public static final int ERROR_CODE_NEG_9998 = -9998;
    public static final int ERROR_CODE_NEG_9996 = -9996;
    public static final int ERROR_CODE_NEG_9995 = -9995;
    public static final int ERROR_CODE_NEG_9994 = -9994;
    public static final int ERROR_CODE_NEG_9993 = -9993;
    public static final int ERROR_CODE_NEG_9992 = -9992;
    public static final int ERROR_CODE_NEG_9991 = -9991;
    public static final int ERROR_CODE_NEG_9990 = -9990;

    // 发送事件日志
    public void applyConfig(AdInfo2 logInfo) {
        AdEventSender.send(logInfo);
    }

    /**
     * The network's SDK could not start for this slot: the slot goes on to its next config through
     * the AdManager entry of its ad type ("11" native, "12" banner, "13" interstitial, "14" reward),
     * or the caller gets -9998 when none is left.
     */
    protected void skipNetwork(Context context, AdSlot2 slot, AdLoadCallback callback) {
        // The placement id picks the re-entry point: "11" goes to loadNativeAd, "12" to
        // fetchAdWithCallback, "14" to requestAd, and any other value, including "13" or null, to
        // prefetchAd.
        if (slot.switchToNextNetwork()) {
            if ("11".equals(slot.getPlacementId())) {
                AdManager.getInstance().loadNativeAd(context, slot, callback);
            } else if ("12".equals(slot.getPlacementId())) {
                AdManager.getInstance().fetchAdWithCallback(context, slot, callback);
            } else if ("14".equals(slot.getPlacementId())) {
                AdManager.getInstance().requestAd(context, slot, callback);
            } else {
                AdManager.getInstance().prefetchAd(context, slot, callback);
            }
        } else if (callback != null) {
            callback.onError(noConfigError(), AdManager.createAdInfo(slot));
        }
    }

    /**
     * The TTAdLoader draw-video path uses this overload; retries always go through
     * fetchAdWithCallback, whatever the placement id.
     */
    protected void skipNetwork(Context context, AdSlot2 slot, AdFailCallback callback) {
        if (slot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, slot, callback);
        } else if (callback != null) {
            callback.onError(noConfigError(), AdManager.createAdInfo(slot));
        }
    }

    /**
     * Splash requests retry through showAdInContainer with the same activity and container, and
     * report a used-up slot through onAdFailed instead of onError.
     */
    protected void skipNetwork(Activity activity, AdSlot2 slot, ViewGroup container, AdEventCallback callback) {
        if (slot.switchToNextNetwork()) {
            AdManager.getInstance().showAdInContainer(activity, slot, container, callback);
        } else if (callback != null) {
            callback.onAdFailed(noConfigError(), AdManager.createAdInfo(slot));
        }
    }

    /**
     * A new error object is built on each call: type 1, code -9998 as a string.
     */
    private static AdErrorInfo noConfigError() {
        return new AdErrorInfo(1, String.valueOf(ERROR_CODE_NEG_9998), NO_OR_WRONG_AD_CONFIG_MESSAGE);
    }
}
