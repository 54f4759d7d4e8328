/*
 * Drives a loaded native feed ad. Showing renders its view on the UI thread, remembers that view,
 * and passes render, click, close and failure events to a NativeAdListener. The lifecycle calls
 * pause, resume and destroy go straight to the wrapped ad. removeAdView detaches the remembered
 * view from its parent. isReady combines the ad's visibility with the native-ad config. The view
 * is known only after onRenderSuccess, so removeAdView does nothing before the first successful
 * render.
 */
package ad.sdk.model.nativead;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

import ad.sdk.model.AdErrorInfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.nativead.AdListener;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.base.common.ThreadUtils;
import com.to.base.common.Logger;

/**
 * 信息流广告
 */
public class NativeAdController {

    private static final String LOG_TAG = "ToNativeAd";

    private NativeAdWrap ad;
    private NativeAdListener mAdListener;
    /**
     * Set by onRenderSuccess and cleared only when removeAdView actually detaches it from a
     * parent.
     */
    private View mAdView;

    public NativeAdController(NativeAdWrap ad, NativeAdListener adListener) {
        this.ad = ad;
        this.mAdListener = adListener;
    }

    /**
     * 移除广告view
     */
    public void removeAdView() {
        Logger.log("ToSdk", LOG_TAG, "removeAdView");
        if (mAdView != null) {
            // Removal is posted to the view's queue so it runs on the UI thread. The field is
            // checked again there because it may have changed before the runnable runs.
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdView != null) {
                        // A view with no parent stays referenced, so a later call can still remove
                        // it once it is attached.
                        if (mAdView.getParent() != null) {
                            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                            mAdView = null;
                        }
                    }
                }
            });
        }
    }

    public void onResume() {
        Logger.log("ToSdk", LOG_TAG, "onResume");
        if (ad != null) {
            ad.resume();
        }
    }

    public void onPause() {
        Logger.log("ToSdk", LOG_TAG, "onPause");
        if (ad != null) {
            ad.pause();
        }
    }

    private void showNativeAd(final Activity activity) {
        Logger.log("ToSdk", LOG_TAG, "showNativeAd");
        ad.renderView(activity, new AdListener() {
            @Override
            public void onRenderSuccess(View view, int source) {
                // Runs the superclass handler first, then records the view for removeAdView; the
                // view may be null, as the log line reports.
                super.onRenderSuccess(view, source);
                Logger.log("ToSdk", LOG_TAG, "onViewRender", "view是否为空", view == null);
                mAdView = view;
                if (mAdListener != null) {
                    mAdListener.onViewRender(view);
                }
            }

            @Override
            public void onAdClick(View view) {
                Logger.log("ToSdk", LOG_TAG, "onAdClicked");
                if (mAdListener != null) {
                    mAdListener.onAdClicked(view);
                }
            }

            @Override
            public void onAdClose() {
                Logger.log("ToSdk", LOG_TAG, "onAdClosed");
                if (mAdListener != null) {
                    mAdListener.onClosed();
                }
            }

            @Override
            public void onRenderFail(AdErrorInfo errorInfo) {
                Logger.log("ToSdk", LOG_TAG, "onAdError");
                if (mAdListener != null) {
                    mAdListener.onAdError(errorInfo);
                }
            }
        });
    }


    /**
     * Returns false for a null activity or a null wrapped ad; otherwise it returns true once
     * rendering has run or been queued. The rendered view arrives later through onViewRender.
     */
    public boolean show(final Activity activity) {
        Logger.log("ToSdk", LOG_TAG, "show");
        if (activity == null || ad == null) {
            return false;
        }

        if (ThreadUtils.isMainThread()) {
            showNativeAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity);
                }
            });
        }
        return true;
    }

    public void onDestroy() {
        Logger.log("ToSdk", LOG_TAG, "onDestroy");
        if (ad != null) {
            ad.destroy();
        }

    }

    /**
     * True only when the ad exists, reports itself visible, and a native config is present with
     * videoEnabled set. For example, a visible ad with a null config gives false.
     */
    public boolean isReady() {
        if (ad != null && ad.isVisible()) {
            SdkConfig2 config = AdConfigManager.getNativeAdConfig();
            if (config != null) {
                return config.videoEnabled;
            }
        }
        return false;
    }
}
