/*
 * Wraps a TABannerAd that is set after construction through setBannerAd, and reports readiness
 * from its isAdReady. requestView installs an event listener on that ad and then shows it in the
 * context, which must be an Activity. The rendered view comes back through that listener to the
 * caller's ViewCallback. Close, show and click events are mapped to AdInfo2 via TAAdLoader, passed
 * to adListener and reported under "12".
 */
package com.to.adsdk.wrap.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.tasdk.api.banner.TABannerAd;
import com.tasdk.api.banner.TABannerAdEventListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TAAdLoader;

import ad.sdk.model.AdInfo2;

public class TaBannerAdWrap extends BaseBannerAdWrap<View> {
    private TABannerAd bannerAd;

    public TaBannerAdWrap(Context context, AdSlot2 ad) {
        super(context, ad);
    }

    public TABannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public boolean isValid() {
        if (bannerAd != null) {
            return bannerAd.isAdReady();
        } else {
            return false;
        }
    }

    @Override
    public void requestView(ViewCallback callback) {
        // When the ad is missing or not ready, nothing is shown and the callback is never called.
        if (isValid()) {
            bannerAd.setAdEventListener(new TABannerAdEventListener() {
                // Hands the rendered view to the caller; the view is not stored in the view field.
                public void Lll1(View view, TAAdInfo taAdInfo) {
                    if (callback != null) {
                        callback.onViewReady(view);
                    }
                }

                // Calls onBannerFailed with the mapped info, then reports "9000000043"; adListener
                // is read when the event fires, so a replaceAd after requestView still takes
                // effect.
                public void l1Lll(TAAdInfo taAdInfo) {
                    if (adListener != null) {
                        adListener.onBannerFailed(buildAdInfo(taAdInfo));
                    }

                    trackEvent("9000000043", taAdInfo);
                }

                public void lil(TAAdInfo taAdInfo) {
                    if (adListener != null) {
                        adListener.onBannerShow(buildAdInfo(taAdInfo));
                    }
                    trackEvent("9000000041", taAdInfo);
                }

                public void Lll1(TAAdInfo taAdInfo) {
                    if (adListener != null) {
                        adListener.onBannerClicked(buildAdInfo(taAdInfo));
                    }

                    trackEvent("9000000042", taAdInfo);
                }

                public void Lll1(TAAdInfo taAdInfo, TAAdError taAdError) {

                }
            });
            // The listener is set before show so no early event is missed; the cast throws
            // ClassCastException if the context is not an Activity.
            bannerAd.show((Activity) context);
        }
    }

    public void setBannerAd(TABannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    private AdInfo2 buildAdInfo(TAAdInfo info) {
        return TAAdLoader.getInstance().buildAdInfo(adSlot,info);
    }

    public void trackEvent(String event, TAAdInfo taAdInfo) {
        TAAdLoader.getInstance().reportAdEventTA(event,"12",adSlot,taAdInfo);
    }
}
