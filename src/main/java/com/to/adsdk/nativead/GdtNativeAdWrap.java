/*
 * Adapts an express ad object, NativeExpressADData2, to NativeAdWrap. renderView installs an event
 * listener and then starts the ad's own rendering. Exposure, click and close are only reported
 * through GdtAdLoader, while render success and failure go to the stored AdListener. resume and
 * pause do nothing.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class GdtNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "GDTNativeAdWrap";
    private NativeExpressADData2 gdtAd;
    /**
     * Saved so the asynchronous render callbacks reach the listener passed to the most recent
     * renderView call.
     */
    private AdListener listener;

    public GdtNativeAdWrap(AdSlot2 adSlot, NativeExpressADData2 gdtAd) {
        super(adSlot);
        this.gdtAd = gdtAd;
    }

    /**
     * Builds a report object for the slot from GdtAdLoader; renderView does not use it.
     */
    public AdInfo2 getAdInfo() {
        return GdtAdLoader.getInstance().createReport(adSlot);
    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void renderView(Context context, AdListener adListener) {
        if (gdtAd == null) {
            // A null ad returns silently, so the listener gets neither success nor failure.
            return;
        }
        this.listener = adListener;
        gdtAd.setAdEventListener(new AdEventListener() {
            @Override
            public void onExposed() {
                Logger.info("ToSdk", TAG, "onExposed: " + gdtAd);
                reportEvent("9000000041");
            }

            @Override
            public void onClick() {
                Logger.info("ToSdk", TAG, "onClick: " + gdtAd);
                // Clicks and closes are reported but not passed on to the AdListener.
                reportEvent("9000000042");
            }

            @Override
            public void onAdClosed() {
                Logger.info("ToSdk", TAG, "onAdClosed: " + gdtAd);
                reportEvent("9000000043");
            }

            @Override
            public void onRenderSuccess() {
                Logger.info("ToSdk", TAG, "onRenderSuccess: " + gdtAd);
                if (listener!=null) {
                    // Hands over the view the ad built for itself, together with the inherited
                    // adPosition.
                    listener.onRenderSuccess(gdtAd.getAdView(), adPosition);
                }
            }

            @Override
            public void onRenderFail() {
                Logger.info("ToSdk", TAG, "onRenderFail: " + gdtAd);
                if (listener != null) {
                    listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
            }

        });
        // Called after the listener is set, so the render callbacks reach it.
        gdtAd.render();
    }

    private void reportEvent(String event) {
        GdtAdLoader.getInstance().report(event, "11", adSlot);
    }

}
