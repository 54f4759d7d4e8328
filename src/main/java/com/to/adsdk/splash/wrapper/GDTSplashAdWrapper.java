/*
 * Wraps a GDT SplashAD for one ad slot. The four-argument constructor builds the SplashAD with a
 * listener that registers a loaded ad with AdLoaderFacade and the caller's callback. It forwards
 * present, click and dismiss to AdEventCallback, with matching reports through GdtAdLoader. On no
 * ad, it moves the slot to its next network and restarts through AdManager. loadAd fetches without
 * showing, and showAd then puts the fetched ad into a container.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.loader.AdLoaderFacade;

public class GDTSplashAdWrapper extends BaseSplashAdWrapper<SplashAD> {
    private static final String TAG = "GDTSplashAdWrap";

    private SplashAD splashAd;
    private AdEventCallback listener;

    /**
     * Wraps an existing SplashAD without registering any listener here and leaves listener null,
     * so failures in showAd produce no callback.
     */
    public GDTSplashAdWrapper(AdSlot2 ad, SplashAD splashAD) {
        super(ad);
        this.splashAd = splashAD;
    }

    public GDTSplashAdWrapper(final Activity activity, final AdSlot2 adSlot2, final ViewGroup viewGroup, final AdEventCallback listener) {
        super(adSlot2);

        this.listener = listener;

        // Start time for the load-time report in onADLoaded, so the measured time includes any
        // delay between construction and loadAd.
        final long requestStart = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getAdKey(), new SplashADListener() {

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.logDebug("ToSdk", TAG, "onADLoaded", expireTimestamp);
                // Unlike the AnyThink and TA wrappers, this callback has no readiness check. Every
                // load result is registered and passed to onAdLoaded, and isValid only tests that
                // splashAd is not null.
                AdLoaderFacade.getInstance().load(getAdId(), createAdInfo(), GDTSplashAdWrapper.this);

                if (GDTSplashAdWrapper.this.listener != null) {
                    GDTSplashAdWrapper.this.listener.onAdLoaded(GDTSplashAdWrapper.this, createAdInfo());
                }

                GdtAdLoader.getInstance().reportLoadTime("10", adSlot2, System.currentTimeMillis() - requestStart);
            }

            @Override
            public void onADExposure() {
                Logger.logDebug("ToSdk", TAG, "onADExposure");
            }

            @Override
            public void onADClicked() {
                Logger.logDebug("ToSdk", TAG, "onADClicked");
                if (listener != null) {
                    listener.onAdClicked(createAdInfo());
                }
                GdtAdLoader.getInstance().report("9000000042", "10", adSlot2);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Logger.logDebug("ToSdk", TAG, "onADTick", millisUntilFinished);
            }

            @Override
            public void onADDismissed() {
                Logger.logDebug("ToSdk", TAG, "onADDismissed");
                if (listener != null) {
                    listener.onAdDismissed(createAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.logDebug("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", adSlot2, adError);
                // With no next network, the caller gets onAdFailed carrying error type 3 with
                // GDT's own code and message, and only when adError is not null.
                if (adSlot2.switchToNextNetwork()) {
                    AdManager.getInstance().showAdInContainer(activity, adSlot2, viewGroup, listener);
                } else if (listener != null && adError != null) {
                    listener.onAdFailed(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createAdInfo());
                }
            }

            @Override
            public void onADPresent() {
                Logger.logDebug("ToSdk", TAG, "onADPresent");
                if (listener != null) {
                    listener.onAdShown(createAdInfo());
                }
                GdtAdLoader.getInstance().report("9000000041", "10", adSlot2);
            }

        });
    }

    /**
     * Built from the slot alone, since these GDT callbacks carry no per-ad info.
     */
    private AdInfo2 createAdInfo() {
        return GdtAdLoader.getInstance().createReport(adSlot);
    }

    /**
     * True for any wrapper holding a SplashAD, loaded or not, so showAd reports -9992 only when
     * splashAd is null.
     */
    @Override
    public boolean isValid() {
        return splashAd != null;

    }

    public void loadAd() {
        Logger.log("ToSdk", TAG, "开始加载 开屏广告", getPlacement(), getAdKey());
        // fetchAdOnly() loads without displaying. The listener's onAdRequest fires right after the
        // call is made, before the load result arrives in onADLoaded.
        splashAd.fetchAdOnly();
        if (listener != null) {
            listener.onAdRequest(createAdInfo());
        }
        GdtAdLoader.getInstance().report("9000000038", "10", adSlot);
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup) {
        // A null or finishing activity returns with no callback. The activity itself is not passed
        // on, and SplashAD.showAd only takes the container.
        if (activity == null || activity.isFinishing()) return;
        if (isValid()) {
            splashAd.showAd(viewGroup);
        } else if (listener != null) {
            listener.onAdFailed(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), createAdInfo());
        }
    }

    @Override
    public SplashAD getSplashAd() {
        return splashAd;
    }
}
