/*
 * Wraps an ATNative loader as a NativeAdWrap. The NativeAd is pulled from the loader lazily.
 * renderView wires event listeners, renders into an ATNativeAdView through an AtNativeAdRender,
 * and then calls prepare with the renderer's click views. Impressions, clicks and closes are
 * reported through AnythinkAdLoader together with the visible flag, and clicks and closes are also
 * passed on to the AdListener. resume, pause and destroy act only after a NativeAd has been
 * fetched.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToATDownloadListener;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import ad.sdk.model.AdErrorInfo;

public class AtNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "ATNativeAdWrap";
    private NativeAd nativeAd;
    /**
     * Created on the first renderView call and reused by later calls.
     */
    private ATNativeAdView adView;
    /**
     * Set by the impression callback and reused when a close is reported, so a close before any
     * impression reports null ad info.
     */
    private ATAdInfo adInfo;
    private ATNative atNative;

    public AtNativeAdWrap(ATNative atNative, AdSlot2 adSlot) {
        super(adSlot);
        this.atNative = atNative;
    }

    /**
     * Fetches from atNative at most once, and only while isValid holds. Until
     * then this returns null.
     */
    public NativeAd getNativeAd() {
        if(nativeAd==null && atNative !=null) {
            if (isValid()) {
                nativeAd = atNative.getNativeAd();
            }
        }
        return nativeAd;
    }

    @Override
    public void resume() {
        // Reads the field directly, so nothing happens before getNativeAd has fetched an ad.
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void renderView(Context context, AdListener listener) {
        Logger.debug("ToSdk", TAG, "renderView", adSlot, atNative==null);
        // getNativeAd may fetch the ad here for the first time; a null result, from an invalid
        // slot or an empty loader, leads to the failure branch below.
        if (getNativeAd() != null) {
            Logger.debug("ToSdk", TAG, "mNativeAd not null");
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                    // Kept so the close report, which receives no ad info of its own, can reuse
                    // it.
                    AtNativeAdWrap.this.adInfo = adInfo;
                    reportEvent("9000000041", adInfo);
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                    reportEvent("9000000042", adInfo);
                    if (listener != null) {
                        listener.onAdClick(view);
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }
            });
            nativeAd.setAdDownloadListener(new ToATDownloadListener(adSlot));
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            // A new renderer is made on each call and given this wrapper's callback; its onAdShow
            // marks the wrapper visible, and later reports carry that flag.
            AtNativeAdRender adRender = new AtNativeAdRender(context, nativeAd, adSlot);
            adRender.setCallback(new AtNativeAdRender.RenderCallback() {
                @Override
                public void onAdShow() {
                    AtNativeAdWrap.this.setVisible(true);
                }

                @Override
                public void onAdClose() {
                    reportEvent("9000000043", adInfo);
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
            // A failure here is logged and reported as a render failure; prepare is skipped.
            try {
                nativeAd.renderAdView(
                        adView,
                        adRender
                );
            } catch (Exception e) {
                Logger.error("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
                if (listener != null) {
                    listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
                return;
            }

            // Runs after rendering so that getClickViews reflects the style chosen during
            // renderAdView; for express ads it passes null.
            nativeAd.prepare(adView, adRender.getClickViews(), null);

            if (listener != null) {
                // adPosition is inherited from NativeAdWrap, and nothing in this class sets it.
                listener.onRenderSuccess(adView, adPosition);
            }


        } else {
            Logger.error("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }


    private void reportEvent(String event, ATAdInfo adInfo) {
        // Read when the event is reported, so an impression that arrives before onAdShow reports
        // false.
        boolean visible = isVisible();
        // The event says whether the ad was marked visible.
        AdInfo2 logInfo = AnythinkAdLoader.getInstance().createLogBuilder(event, "11", adSlot, adInfo).setVisible(visible).build();
        AnythinkAdLoader.getInstance().applyConfig(logInfo);
    }

}
