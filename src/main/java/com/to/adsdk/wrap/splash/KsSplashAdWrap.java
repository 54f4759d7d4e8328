/*
 * Loads and shows one splash ad from KsAdSDK for a slot, reporting through KsAdLoader under "10".
 * One constructor wraps an ad that is already loaded; the other stores an activity, position id
 * and AdEventCallback so that loadAd can request one. On a load error or a missing load manager,
 * the slot may move to its next network, and the request is then handed back to AdManager with the
 * same container and listener. Otherwise the listener gets onAdFailed. showAd attaches the ad's
 * fragment to the container and forwards show, dismiss and error events to the listener.
 */
package com.to.adsdk.wrap.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.Tracer;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class KsSplashAdWrap extends BaseSplashAdWrapper<KsSplashScreenAd> {

    private static final String TAG = "KSSplashAdWrap";
    /**
     * Only the loading constructor sets activity, listener and positionId; a wrapper built from a
     * loaded ad has a null listener, so its callbacks only log and report.
     */
    private Activity activity;
    private AdEventCallback listener;
    private KsSplashScreenAd splashAd;
    private long positionId;
    /**
     * Set on the first onAdShowStart and never reset, so the show report and onAdShown fire at
     * most once per wrapper.
     */
    private boolean adShown;

    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isAdEnable();
    }

    public KsSplashAdWrap(AdSlot2 ad, KsSplashScreenAd splashAd) {
        super(ad);
        this.splashAd = splashAd;
    }

    private AdInfo2 buildAdInfo() {
        return KsAdLoader.getInstance().buildAdInfo(adSlot);
    }

    public KsSplashAdWrap(Activity activity, AdSlot2 ad, long positionId, AdEventCallback listener) {
        super(ad);
        this.activity = activity;
        this.listener = listener;
        this.positionId = positionId;
    }

    @Override
    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * The SDK answers later through the callbacks below. The listener gets onAdRequest straight
     * away, before any result, and also when the load manager is null.
     */
    public void loadAd(final ViewGroup viewGroup) {
        KsScene scene = new KsScene.Builder(positionId).build();
        if (KsAdSDK.getLoadManager() != null) {
            // Start of the load timer; the elapsed milliseconds are reported with reportAdShow
            // when the ad arrives.
            final long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    Logger.e("ToSdk", TAG, "loadSplashAd onError", i, s, getAdKey());

                    KsAdLoader.getInstance().reportAdError("10", adSlot, i);
                    //错误信息回调
                    if (adSlot.switchToNextNetwork()) {
                        AdManager.getInstance().showAdInContainer(activity, adSlot, viewGroup, listener);
                    } else if (listener != null) {
                        listener.onAdFailed(new AdErrorInfo(3, i + "", s), buildAdInfo());
                    }
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    Logger.i("ToSdk", TAG, "loadSplashAd onSplashScreenAdLoad");

                    KsAdLoader.getInstance().reportAdShow("10", adSlot, System.currentTimeMillis() - startTime);

                    // Kept so that isValid and showAd can use it. It may be null, as the
                    // annotation allows.
                    splashAd = ksSplashScreenAd;
                    if (listener != null) {
                        listener.onAdLoaded(KsSplashAdWrap.this, buildAdInfo());
                    }
                }
            });
            // Sent right after the request is issued, before either callback answers.
            KsAdLoader.getInstance().reportAdEvent("9000000038", "10", adSlot);

        } else {
            Logger.e("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
            // Same fallback as onError, but no error is reported to KsAdLoader first.
            if (adSlot.switchToNextNetwork()) {
                AdManager.getInstance().showAdInContainer(activity, adSlot, viewGroup, listener);
            } else if (listener != null) {
                listener.onAdFailed(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
        }

        if (listener != null) {
            listener.onAdRequest(buildAdInfo());
        }

        Logger.i("ToSdk", TAG, "开始加载 开屏广告", positionId);
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer) {

        // Fails at once when the ad is null or no longer enabled, so getFragment below is never
        // reached with a null ad.
        if (!isValid()) {
            if (listener != null) {
                listener.onAdFailed(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
            return;
        }

        // Inside this listener, listener means the outer AdEventCallback field; the activity used
        // further down is the method parameter, not the field.
        KsSplashScreenAd.SplashScreenAdInteractionListener listener2 = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Tracer.trace("广告点击");

                Logger.i("ToSdk", TAG, "loadSplashAd onAdClicked");

                KsAdLoader.getInstance().reportAdEvent("9000000042", "10", adSlot);

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdShowStart() {
                if (adShown) return;

                adShown = true;
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowStart");

                KsAdLoader.getInstance().reportAdEvent("9000000041", "10", adSlot);
                if (listener != null) {
                    listener.onAdShown(buildAdInfo());
                }
            }

            @Override
            public void onAdShowEnd() {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowEnd");

                if (listener != null) {
                    // A normal end and a skip both end in onAdDismissed.
                    listener.onAdDismissed(buildAdInfo());
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowError", i, s);

                //错误信息回调
                if (listener != null) {
                    listener.onAdFailed(new AdErrorInfo(3, i + "", s), buildAdInfo());
                }
            }

            @Override
            public void onSkippedAd() {

                Logger.i("ToSdk", TAG, "loadSplashAd onSkippedAd");

                //广告跳过事件
                if (listener != null) {
                    listener.onAdDismissed(buildAdInfo());
                }
            }
        };

        // replace swaps out whatever is in adContainer, which needs a view id;
        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved.
        Fragment fragment = splashAd.getFragment(listener2);
        if (activity instanceof FragmentActivity) {
            Logger.i("ToSdk", TAG, "loadSplashAd replace fragment");

            ((FragmentActivity) activity)
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(adContainer.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            // In this branch the fragment is not attached and the listener receives no callback.
            Logger.e("ToSdk", TAG, "loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
