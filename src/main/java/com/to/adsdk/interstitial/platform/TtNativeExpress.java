/*
 * Wraps a TTNativeExpressAd shown as an interaction ad; the constructor binds listeners and then
 * starts rendering, so rendering begins before showAd is ever called. showAd stores the
 * InterstitialListener that the callbacks read when they fire. Show and click report event codes
 * through TTAdLoader; dismiss only notifies the listener and reports no event.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;

public class TtNativeExpress extends InterstitialAdapter {
    private TTNativeExpressAd ad;
    private InterstitialListener listener;

    public TtNativeExpress(AdSlot2 adSlot, TTNativeExpressAd ad) {
        super(adSlot);
        this.ad = ad;
        bindListeners(ad);
        // Rendering starts right after the listeners are bound so its callbacks are caught; both
        // render callbacks are empty, so neither render result reaches the listener or isValid.
        ad.render();
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad exists, not whether rendering succeeded.
        return ad != null;
    }

    public AdInfo2 buildInfo() {
        return TTAdLoader.buildRequest(adSlot);
    }

    @Override
    public void showAd(Activity activity, InterstitialListener listener) {
        // Replaces any listener from an earlier call, before the ad is shown.
        this.listener = listener;
        if (ad != null) {
            ad.showInteractionExpressAd(activity);
        }
    }

    private void bindListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // Unlike show and click, dismissal reports no event.
                if (listener != null) {
                    listener.onClose(buildInfo());
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onClick(buildInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onShow(buildInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        // Download progress for the ad is tracked with the same slot.
        ad.setDownloadListener(new ToTTDownloadListener(adSlot));
    }

    private void reportEvent(String type) {
        TTAdLoader.getInstance().reportLoadEvent(type, "13", adSlot);
    }
}
