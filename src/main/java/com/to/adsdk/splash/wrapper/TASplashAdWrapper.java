/*
 * Wraps a TA splash ad for one ad slot. The four-argument constructor builds the TASplashAd with a
 * load listener that reports load time and then takes one of three paths: it hands a ready ad to
 * the caller's callback, falls back to the slot's next network through AdManager, or reports
 * -9992. Show, click and dismiss forwarding is registered only inside showAd, just before the ad
 * is shown.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.TAAdLoadListener;
import com.tasdk.api.splash.TASplashAd;
import com.tasdk.api.splash.TASplashAdEventListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.loader.TAAdLoader;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

import java.util.HashMap;
import java.util.Map;

public class TASplashAdWrapper extends BaseSplashAdWrapper<TASplashAd> {
    private static final String TAG = "TASplashAdWrap";
    private TASplashAd splashAd;
    /**
     * Set in showAd and used there as the show target. The fallback in the constructor's callbacks
     * uses the constructor's container argument instead.
     */
    private ViewGroup container;
    private AdEventCallback listener;

    /**
     * Wraps an existing TASplashAd with no load listener and a null listener. Events are still
     * reported through TAAdLoader once showAd registers its forwarding, but no caller callback
     * fires.
     */
    public TASplashAdWrapper(AdSlot2 ad, TASplashAd splashAd) {
        super(ad);
        this.splashAd = splashAd;
    }

    public TASplashAdWrapper(Activity activity, AdSlot2 adSlot2, ViewGroup container, AdEventCallback listener) {
        super(adSlot2);

        this.listener = listener;

        final long requestStart = System.currentTimeMillis();
        this.splashAd = new TASplashAd(activity, getAdKey(), new TAAdLoadListener() {
            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                Logger.log("ToSdk", TAG, "onAdLoaded");
                // Reports the time elapsed since construction, not since loadAd, together with the
                // loaded ad's info.
                TAAdLoader.getInstance().reportAdShowTA("10", TASplashAdWrapper.this.adSlot,
                        System.currentTimeMillis() - requestStart, taAdInfo);
                // isValid() returns splashAd.isAdReady(), so a ready ad goes back as a bid
                // result. Otherwise the slot falls back to its next network. Only when no network
                // is left does the listener get -9992.
                if (isValid()) {
                    if (TASplashAdWrapper.this.listener != null) {
                        TASplashAdWrapper.this.listener.onAdLoaded(TASplashAdWrapper.this, createAdInfo(null));
                    }
                } else if (TASplashAdWrapper.this.adSlot.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, TASplashAdWrapper.this.adSlot, container,
                            TASplashAdWrapper.this.listener);
                } else if (TASplashAdWrapper.this.listener != null) {
                    TASplashAdWrapper.this.listener.onAdFailed(new AdErrorInfo(
                            1, String.valueOf(-9992), "ad not ready"),
                            createAdInfo(null));
                }
            }

            @Override
            public void onNoAdError(TAAdError taAdError) {
                Logger.log("ToSdk", TAG, "onNoAdError", taAdError);
                TAAdLoader.getInstance().reportAdErrorTA("10", adSlot2, taAdError);
                // With no next network, onAdFailed wraps the TA error directly and fires only when
                // taAdError is not null.
                if (adSlot2.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, adSlot2, container,
                            listener);
                } else if (listener != null && taAdError != null) {
                    listener.onAdFailed(new AdErrorInfo(taAdError),
                            createAdInfo(null));
                }
            }
        });
    }

    /**
     * Passing null builds the info from the slot alone, as the load callbacks and the not-ready
     * path do.
     */
    private AdInfo2 createAdInfo(TAAdInfo ad) {
        return TAAdLoader.getInstance().buildAdInfo(adSlot, ad);
    }

    @Override
    public boolean isValid() {
        return splashAd.isAdReady();
    }

    /**
     * Only positive timeout and retry count values are stored, under size_width and size_height.
     * With neither set, an empty extras map is still passed before loadAd.
     */
    public void loadAd() {
        Map<String, Object> localExtra = new HashMap<>();
        if (adSlot.getTimeout() > 0) {
            localExtra.put("size_width", adSlot.getTimeout());
        }
        if (adSlot.getRetryCount() > 0) {
            localExtra.put("size_height", adSlot.getRetryCount());
        }
        splashAd.setExtra(localExtra);
        splashAd.loadAd();
        TAAdLoader.getInstance().reportAdEventTA("9000000038",
                "10", adSlot, null);
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup) {
        // A null or finishing activity returns with no callback.
        if (activity == null || activity.isFinishing()) return;
        if (isValid()) {
            this.container = viewGroup;
            // The callback mapping matches the other splash wrappers: show, click and dismiss go
            // to onAdShown, onAdClicked and onAdDismissed.
            splashAd.setAdEventListener(new TASplashAdEventListener() {
                @Override
                public void onAdShow(TAAdInfo info) {
                    AdInfo2 adInfo2 = createAdInfo(info);
                    Logger.log("ToSdk", TAG, "onAdShow");

                    // 事件回调
                    if (listener != null) {
                        listener.onAdShown(adInfo2);
                    }

                    // 上报广告展示
                    TAAdLoader.getInstance().reportAdEventTA("9000000041",
                            "10", adSlot, info);
                }

                @Override
                public void onAdClick(TAAdInfo info) {
                    Logger.log("ToSdk", TAG, "onAdClick");
                    // 事件回调
                    if (listener != null) {
                        listener.onAdClicked(createAdInfo(info));
                    }

                    // 上报广告点击
                    TAAdLoader.getInstance().reportAdEventTA("9000000042",
                            "10", adSlot, info);
                }

                @Override
                public void onAdDismiss(TAAdInfo info) {
                    Logger.log("ToSdk", TAG, "onAdDismiss");

                    // 事件回调
                    if (listener != null) {
                        listener.onAdDismissed(createAdInfo(info));
                    }
                }
            });
            // Show runs only after the event listener above is in place, so the show callback goes
            // through that forwarding.
            splashAd.show(activity, container);
        } else if (listener != null) {
            // 事件回调
            listener.onAdFailed(new AdErrorInfo(
                    1, String.valueOf(-9992), "ad not ready"),
                    createAdInfo(null));
        }
    }

    @Override
    public TASplashAd getSplashAd() {
        return splashAd;
    }
}
