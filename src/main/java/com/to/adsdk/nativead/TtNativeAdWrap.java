/*
 * Wraps a TT template (express) ad, whose view is built by the SDK rather than by an app layout.
 * The first renderView binds an interaction listener and starts the SDK render. The result arrives
 * later in onRenderSuccess or onRenderFail, which forward it to whichever listener was stored
 * last. A successful render caches the view, so later renderView calls hand that view straight to
 * the listener without rendering again.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;
import sdk.core.ActivityStack;

/**
 * TT模版广告
 */
public class TtNativeAdWrap extends NativeAdWrap {

    private TTNativeExpressAd expressAd;
    private AdListener listener;
    /**
     * Null until the SDK reports a successful render and still null after a failure, so the next
     * renderView starts a new render.
     */
    private View renderedView;

    public static final String TAG = "TTNativeAdWrap";

    public TtNativeAdWrap(AdSlot2 adSlot, TTNativeExpressAd expressAd) {
        super(adSlot);
        this.expressAd = expressAd;
    }

    /**
     * Returns -1 when there is no ad, otherwise the image mode reported by the SDK.
     */
    public int getImageMode() {
        if (expressAd == null) {
            return -1;
        }
        return expressAd.getImageMode();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void renderView(Context context, AdListener listener) {
        // Stored first because the callbacks read this field when they fire, so they reach the
        // latest caller rather than the one that started the render.
        this.listener = listener;
        if (renderedView == null) {
            bindListeners(expressAd);
            expressAd.render();
        } else {
            if (listener != null) {
                listener.onRenderSuccess(renderedView, adPosition);
            }
        }
    }

    private void bindListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.logWithTag("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClick(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.logWithTag("ToSdk", TAG, "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.logWithTag("ToSdk", TAG, "onRenderFail", msg, code);
                if (listener != null) {
                    // Wraps the failure as error type 3 with the SDK code as text; for example
                    // code 5 becomes "5" alongside the SDK message.
                    listener.onRenderFail(new AdErrorInfo(3, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.logWithTag("ToSdk", TAG, "onRenderSuccess", width, height);
                renderedView = view;
                // Gives the SDK-built view a white background taken from the application's
                // resources before it is handed to the listener.
                renderedView.setBackgroundColor(ActivityStack.getApplication().getResources().getColor(android.R.color.white));
                if (listener != null) {
                    listener.onRenderSuccess(view, adPosition);
                }
            }
        });
        // download listener only for download-type ads
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new ToTTDownloadListener(adSlot));
    }

    private void reportEvent(String eventType) {
        TTAdLoader.getInstance().reportLoadEvent(eventType, "11", adSlot);
    }
}
