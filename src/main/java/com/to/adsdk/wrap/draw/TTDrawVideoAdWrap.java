/*
 * Wraps a bytedance express draw ad. renderView registers interaction and download listeners on
 * the SDK ad and then asks it to render. The outcome reaches the caller's DrawAdListener through
 * the SDK callbacks rather than as a return value. Show and click events are reported through
 * TTAdLoader.reportLoadEvent.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;

import ad.sdk.model.AdErrorInfo;

/**
 *  穿山甲的draw广告封装
 */
public class TTDrawVideoAdWrap extends DrawAdWrapBase {
    private static final String TAG = "TTDrawVideoAdWrap";
    private TTNativeExpressAd ttAd;
    private DrawAdListener listener;

    public TTDrawVideoAdWrap(TTNativeExpressAd ad, AdSlot2 slot) {
        super(slot);
        this.ttAd = ad;
    }

    @Override
    public boolean isValid() {
        // Ignores the base one-hour expiry, so validity only means the ad is present.
        return ttAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getAdId(), getAdKey());
        if (ttAd == null) {
            if (null != listener) {
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Set before the listeners are registered and render() is called, so render and click
        // callbacks find it.
        this.listener = listener;
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getAdId(), getAdKey());
                reportEvent("9000000042");
                if (null != TTDrawVideoAdWrap.this.listener) {
                    TTDrawVideoAdWrap.this.listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getAdId(), getAdKey());
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getAdId(), getAdKey());
                if (null != TTDrawVideoAdWrap.this.listener) {
                    // SDK render errors are wrapped with code 3, the SDK's numeric code as a
                    // string and its message. For example, code 107 with message m becomes
                    // AdErrorInfo(3, "107", m).
                    TTDrawVideoAdWrap.this.listener.onRenderFail(new AdErrorInfo(3, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", width, height, getAdId(), getAdKey());
                if (null != TTDrawVideoAdWrap.this.listener) {
                    TTDrawVideoAdWrap.this.listener.onRenderSuccess(view);
                }
            }
        });
        // A new download listener is made on each render call, so its once-only report flags start
        // fresh each time renderView runs.
        ttAd.setDownloadListener(new ToTTDownloadListener(adSlot));
        ttAd.render();
    }

    private void reportEvent(String apiKey) {
        TTAdLoader.getInstance().reportLoadEvent(apiKey, "15", adSlot);
    }
}
