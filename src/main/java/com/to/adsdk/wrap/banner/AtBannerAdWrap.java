/*
 * Adapts one ATBannerView, supplied at construction, to the shared banner wrapper, and reads
 * readiness from the view's checkAdStatus. Load success and load error each put a new trace id on
 * adSlot before reporting. The error path restores the earlier id afterwards, while the success
 * path keeps the new one for later show, click and close reports. destroyAd tears down the view
 * first and tells the listener a second later.
 */
package com.to.adsdk.wrap.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

/**
 * Banner wrapper around an ATBannerView. The on* methods are called with the mapped AdInfo2 and the
 * raw ATAdInfo. They pass events to adListener, report them under "12" and notify the event
 * callback.
 */
public class AtBannerAdWrap extends BaseBannerAdWrap<ATBannerView> {

    private static final String TAG = "ATBannerAdWrap";

    public AtBannerAdWrap(Context context, ATBannerView view, AdSlot2 ad) {
        super(context, ad);
        this.view = view;
    }

    /**
     * Reports first, then calls the listener, then the event callback; a null adListener skips
     * only the listener step.
     */
    public void onAdShown(AdInfo2 adInfo, ATAdInfo adInfo1) {
        trackEvent("9000000041", adInfo1);
        if (adListener != null) {
            adListener.onBannerShow(adInfo);
        }
        notifyAdShown(adInfo);
    }

    @Override
    public boolean isValid() {
        // Not ready when there is no view or the SDK returns no status info.
        if (view != null) {
            ATAdStatusInfo info = view.checkAdStatus();
            if (info != null) {
                return info.isReady();
            }
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (view != null) {
            view.destroy();
        }
        if (adListener != null) {
            // new Handler() binds to the calling thread's Looper, so destroyAd must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.i("ToSdk", TAG, "onBannerRemoved", getAdKey());
                    // Checked again because replaceAd may have changed or cleared the listener
                    // during the 1000 ms delay; the dismissed info is built without any ATAdInfo.
                    if (adListener != null) {
                        adListener.onBannerDismissed(buildAdInfo(null));
                    }
                }
            }, 1000);
        }
    }

    public void onLoadFailed(AdError adError, AdInfo2 adInfo2) {
        if (adListener != null) {
            adListener.onBannerRendered(new AdErrorInfo(adError), adInfo2);
        }
    }

    public void onAdClosed(AdInfo2 adInfo2, ATAdInfo adInfo3) {
        trackEvent("9000000043", adInfo3);
        if (adListener != null) {
            adListener.onBannerFailed(adInfo2);
        }
        // Runs even when adListener is null, so the event callback still learns of the removal.
        notifyRemoved();
    }

    @Override
    public void requestView(ViewCallback callback) {
        // With no view the callback is never invoked.
        if (view != null) {
            callback.onViewReady(view);
        }
    }

    public void onAdClicked(AdInfo2 adInfo, ATAdInfo adInfo1) {
        trackEvent("9000000042", adInfo1);
        if (adListener != null) {
            adListener.onBannerClicked(adInfo);
        }
        notifyAdClicked(adInfo);
    }

    public void onAdLoaded(AdInfo2 adInfo, ATAdInfo adInfo1) {
        if (adListener != null) {
            adListener.onBannerExposed(adInfo);
        }

        // The new trace id stays on adSlot, so the three reports below and any later show, click
        // or close reports share it.
        adSlot.setTag(AdEventSender.generateTraceId());
        trackEvent("9000000038", null);
        trackEvent("9000000039", adInfo1);
        trackEvent("9000000041", adInfo1);
    }

    public void onLoadError(AdError adError, AdInfo2 adInfo2) {
        if (adListener != null) {
            adListener.onBannerReady(new AdErrorInfo(adError), adInfo2);
        }

        // report the failed request under a fresh tag, then restore the previous one
        String oldTag = adSlot.getTag();
        adSlot.setTag(AdEventSender.generateTraceId());
        trackEvent("9000000038", null);
        // Sent while the fresh tag is still set, so this error report pairs with the "9000000038"
        // event above.
        AnythinkAdLoader.getInstance().reportLoadError("12", adSlot, adError);
        adSlot.setTag(oldTag);
    }

    /**
     * Passing null sends an event without SDK ad details, as onAdLoaded does for "9000000038".
     */
    public void trackEvent(String event, ATAdInfo atAdInfo) {
        AnythinkAdLoader.getInstance().reportLoadEvent(event, "12", adSlot, atAdInfo);
    }

    private AdInfo2 buildAdInfo(ATAdInfo info) {
        return AnythinkAdLoader.getInstance().buildRequest(adSlot, info);
    }
}
