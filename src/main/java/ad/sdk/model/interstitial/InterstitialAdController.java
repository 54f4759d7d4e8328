/*
 * Wraps a loaded interstitial platform adapter and shows it on the UI thread, passing each
 * platform callback on to an optional listener. show checks its inputs, then calls
 * showInterstitialAd directly on the main thread or posts it through runOnUiThread.
 * showInterstitialAd gives the adapter an anonymous InterstitialListener whose methods log and
 * forward to the stored InterstitialListenerAdapter. Both the adapter and the listener are fixed
 * at construction and shared by every show call.
 */
package ad.sdk.model.interstitial;

import android.app.Activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.base.common.ThreadUtils;
import com.to.base.common.Logger;

/**
 * 插屏广告
 */
public class InterstitialAdController {

    private static final String LOG_TAG = "ToInterstitialAd";

    /**
     * The platform ad that does the rendering; if it is null, show returns false without using it.
     */
    private InterstitialAdapter ad;
    /**
     * May be null, since every relayed callback checks it; in that case events are only logged.
     */
    private InterstitialListenerAdapter listener;

    public InterstitialAdController(InterstitialAdapter ad, InterstitialListenerAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Returns false only for a null activity or adapter. A true result means the display was
     * started or queued, not that the ad appeared, because a posted call runs later.
     */
    public boolean show(final Activity activity) {
        if (activity == null || ad == null) {
            return false;
        }

        // Showing must run on the UI thread, so off it the call is posted and show returns before
        // the ad is displayed.
        if (ThreadUtils.isMainThread()) {
            showInterstitialAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd(activity);
                }
            });
        }
        return true;
    }


    private void showInterstitialAd(final Activity activity) {
        Logger.log("ToSdk", LOG_TAG, "showInterstitialAd");
        ad.showAd(activity, new InterstitialListener() {

            @Override
            public void onShow(AdInfo2 adInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdShow");
                if (listener != null) {
                    listener.onShow(adInfo);
                }
            }

            @Override
            public void onClose(AdInfo2 adInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdClose");
                if (listener != null) {
                    listener.onClose(adInfo);
                }
            }

            @Override
            public void onVideoStart(AdInfo2 adInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdVideoStart");
                if (listener != null) {
                    listener.onVideoStart(adInfo);
                }
            }

            @Override
            public void onClick(AdInfo2 adInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdClicked");
                if (listener != null) {
                    listener.onClick(adInfo);
                }
            }

            @Override
            public void onVideoEnd(AdInfo2 adInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdVideoEnd");
                if (listener != null) {
                    listener.onVideoEnd(adInfo);
                }
            }

            @Override
            public void onVideoError(AdInfo2 adInfo, AdErrorInfo errorInfo) {
                Logger.log("ToSdk", LOG_TAG, "onInterstitialAdVideoError");
                if (listener != null) {
                    // Goes to the (adInfo, errorInfo) overload of the listener adapter, not the
                    // one with the parameters swapped.
                    listener.onVideoError(adInfo, errorInfo);
                }
            }
        });
    }
}
