/*
 * Adapts a TANativeAd to NativeAdWrap. When the ad reports ready, renderView installs an event
 * listener and then shows the ad on the given context. The listener reports impression, click and
 * close through TAAdLoader, passes click, close and render results to the AdListener, and supplies
 * a TaNativeAdViewRender for the view. resume, pause and destroy pass straight to the ad when it
 * is non-null.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.nativead.TANativeAd;
import com.tasdk.api.nativead.TANativeAdEventListener;
import com.tasdk.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TAAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import ad.sdk.model.AdErrorInfo;

public class TaNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "TANativeAdWrap";
    private TANativeAd nativeAd;
    /**
     * Set on render success and passed along with later clicks; null until then.
     */
    private View adView;

    public TaNativeAdWrap(TANativeAd nativeAd, AdSlot2 adSlot) {
        super(adSlot);
        this.nativeAd = nativeAd;
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public boolean isValid() {
        // A null ad counts as not ready, and renderView treats that as a render failure.
        return nativeAd!=null?nativeAd.isAdReady():false;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void renderView(Context context, AdListener listener) {
        Logger.debug("ToSdk", TAG, "renderView", adSlot);
        if (isValid()) {
            nativeAd.setAdEventListener(new TANativeAdEventListener() {
                // impression
                public void LL1IL(TAAdInfo taAdInfo) {
                    reportEvent("9000000041", taAdInfo);
                }

                // click
                public void l1Lll(TAAdInfo adInfo) {
                    reportEvent("9000000042", adInfo);
                    if (listener != null) {
                        listener.onAdClick(adView);
                    }
                }

                // close
                public void lil(TAAdInfo adInfo) {
                    reportEvent("9000000043", adInfo);
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                // render success
                public void Lll1(View view, TAAdInfo adInfo) {
                    // Kept for the click callback, which receives no view of its own.
                    adView = view;
                    if (listener != null) {
                        listener.onRenderSuccess(view, adPosition);
                    }
                }

                // render failure
                public void Lll1(TAAdInfo adInfo, TAAdError taAdError) {
                    if (listener != null) {
                        listener.onRenderFail(new AdErrorInfo(taAdError));
                    }
                }

                // supplies the view render for the ad
                public TANativeAdRender Lll1(TAAdInfo adInfo) {
                    // A new renderer for each ad info, tied to this wrapper's slot.
                    return new TaNativeAdViewRender(adSlot, adInfo);
                }
            });
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException.
            nativeAd.show((Activity) context);
        } else {
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }


    /**
     * The event says whether the wrapper is marked visible.
     */
    private void reportEvent(String event, TAAdInfo adInfo) {
        // Read on each event, so it reflects the latest setVisible call.
        boolean visible = isVisible();
        AdInfo2 logInfo = TAAdLoader.getInstance().buildReportRequest(event, "11", adSlot, adInfo).setVisible(visible).build();
        TAAdLoader.getInstance().applyConfig(logInfo);
    }


}
