/*
 * Wraps an AnyThink splash ad for one ad slot. The constructor builds the ATSplashAd and its
 * listener, loadAd starts the request, and showAd renders a ready ad into a container. When a load
 * succeeds, the listener registers the ad with AdLoaderFacade and, if the ad is ready, passes it
 * to the caller's callback. On failure it asks the slot for its next network and restarts the show
 * through AdManager. Show, click and dismiss reach the caller's AdEventCallback, and matching
 * events are reported through AnythinkAdLoader.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToATDownloadListener;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.loader.AdLoaderFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ATSplashAdWrapper extends BaseSplashAdWrapper<ATSplashAd> {
    private static final String TAG = "ATSplashAdWrap";
    private ATSplashAd splashAd;
    /**
     * Set by showAd just before showing. The fallback in the constructor's callbacks uses the
     * constructor's own container argument, not this field.
     */
    private ViewGroup container;
    private AdEventCallback listener;

    public ATSplashAdWrapper(Activity activity, AdSlot2 adSlot2, ViewGroup container,
                             AdEventCallback listener) {
        super(adSlot2);
        // The slot's network name is read as a JSON object. An empty value, or one that fails to
        // parse, leaves obj null and the timeout at 0. For example {"fetchAdTimeout":3000} gives a
        // timeout of 3000, and a JSON object without that key also gives 0 through optInt.
        String networkName = adSlot2.getNetworkName();
        int timeout = 0;
        JSONObject obj = null;
        try {
            if (!TextUtils.isEmpty(networkName)) {
                obj = new JSONObject(networkName);
            }
        } catch (JSONException mess) {
            mess.printStackTrace();
        }

        if (obj != null) {
            timeout = obj.optInt("fetchAdTimeout");
        }
        Logger.log("ToSdk", TAG, "fetchAdTimeout", timeout);

        this.listener = listener;
        // Taken at construction, not in loadAd, so the load time reported in onAdLoaded also
        // counts any delay before loadAd is called.
        final long requestStart = System.currentTimeMillis();
        this.splashAd = new ATSplashAd(activity, getAdKey(), null, new ATSplashAdListener() {

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Logger.log("ToSdk", TAG, "onAdDismiss");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo(atAdInfo));
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                AdInfo2 adInfo2 = createAdInfo(atAdInfo);
                Logger.log("ToSdk", TAG, "onAdShow");

                // 事件回调
                if (listener != null) {
                    listener.onAdShown(adInfo2);
                }

                // 上报广告展示
                AnythinkAdLoader.getInstance().reportLoadEvent("9000000041",
                        "10", adSlot2, atAdInfo);

            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Logger.log("ToSdk", TAG, "onAdClick");
                // 事件回调
                if (listener != null) {
                    listener.onAdClicked(createAdInfo(atAdInfo));
                }

                // 上报广告点击
                AnythinkAdLoader.getInstance().reportLoadEvent("9000000042",
                        "10", adSlot2, atAdInfo);
            }

            @Override
            public void onAdLoaded() {
                Logger.log("ToSdk", TAG, "onAdLoaded");
                // Registers this wrapper with AdLoaderFacade under the ad id, with the top ad's
                // info from checkAdStatus. This happens before the load time is reported and
                // before the readiness check below, so it runs even for an ad that turns out not
                // to be ready.
                AdLoaderFacade.getInstance().load(getAdId(),
                        createAdInfo(splashAd.checkAdStatus().getATTopAdInfo()),
                        ATSplashAdWrapper.this);
                AnythinkAdLoader.getInstance().reportLoadTime("10",
                        ATSplashAdWrapper.this.adSlot, System.currentTimeMillis() - requestStart,
                        splashAd.checkAdStatus().getATTopAdInfo());
                // isValid() returns isAdReady(), so a ready ad becomes a bid result. Otherwise
                // the slot falls back to its next network. Only when none is left does the
                // listener get -9992.
                if (isValid()) {
                    if (ATSplashAdWrapper.this.listener != null) {
                        ATSplashAdWrapper.this.listener.onAdLoaded(ATSplashAdWrapper.this, createAdInfo(null));
                    }
                } else if (ATSplashAdWrapper.this.adSlot.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, ATSplashAdWrapper.this.adSlot, container,
                            ATSplashAdWrapper.this.listener);
                } else if (ATSplashAdWrapper.this.listener != null) {
                    ATSplashAdWrapper.this.listener.onAdFailed(new AdErrorInfo(
                            1, String.valueOf(-9992), "ad not ready"),
                            createAdInfo(null));
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.log("ToSdk", TAG, "onNoAdError", adError);
                AnythinkAdLoader.getInstance().reportLoadError("10", adSlot2, adError);
                // The error is reported first, then the slot may move to its next network, and
                // AdManager restarts the request for the same activity, container and listener.
                // With no network left, the listener gets onAdFailed only when adError is not
                // null.
                if (adSlot2.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, adSlot2, container,
                            listener);
                } else if (listener != null && adError != null) {
                    listener.onAdFailed(new AdErrorInfo(adError),
                            createAdInfo(null));
                }
            }
        }, timeout);
        // Download events of this ad are tied to the slot through ToATDownloadListener.
        this.splashAd.setAdDownloadListener(new ToATDownloadListener(adSlot));
    }

    private AdInfo2 createAdInfo(ATAdInfo ad) {
        return AnythinkAdLoader.getInstance().buildRequest(adSlot, ad);
    }

    /**
     * Gives the same result as createAdInfo(null): an AdInfo2 built from the slot alone, with no
     * network ad info.
     */
    private AdInfo2 createDefaultAdInfo() {
        return AnythinkAdLoader.getInstance().buildRequest(adSlot, null);
    }

    @Override
    public boolean isValid() {
        return splashAd.isAdReady();
    }

    /**
     * Only positive slot timeout and retry count values go into the local extras map, and zero or
     * negative values leave their key out. With both unset, an empty map is still set before the
     * load. Event 9000000038 is reported right after loadAd is called, before any result arrives.
     */
    public void loadAd() {
        Map<String, Object> localExtra = new HashMap<>();
        if (adSlot.getTimeout() > 0) {
            localExtra.put("key_width", adSlot.getTimeout());
        }
        if (adSlot.getRetryCount() > 0) {
            localExtra.put("key_height", adSlot.getRetryCount());
        }
        splashAd.setLocalExtra(localExtra);

        splashAd.loadAd();

        AnythinkAdLoader.getInstance().reportLoadEvent("9000000038",
                "10", adSlot, null);
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup) {
        // A null or finishing activity ends the call with no callback at all. A not-ready ad, by
        // contrast, reports -9992 with the message "ad not ready".
        if (activity == null || activity.isFinishing()) return;
        if (isValid()) {
            this.container = viewGroup;
            splashAd.show(activity, viewGroup);
        } else if (listener != null) {
            // 事件回调
            listener.onAdFailed(new AdErrorInfo(
                    1, String.valueOf(-9992), "ad not ready"),
                    createDefaultAdInfo());
        }
    }

    @Override
    public ATSplashAd getSplashAd() {
        return splashAd;
    }
}
