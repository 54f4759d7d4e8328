/*
 * Wraps a KsDrawAd for display. renderView registers an interaction listener on the SDK ad, takes
 * its draw view and hands it to the caller's DrawAdListener at once. Show and click events from
 * the SDK are sent as AdInfo2 records through AdEventSender. A click is also forwarded to the
 * caller with the stored view, and video playback callbacks are only logged.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdSlot2;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import ad.sdk.model.AdErrorInfo;

public class KSDrawVideoAdWrap extends DrawAdWrapBase {
    private static final String TAG = "KSDrawVideoAdWrap";
    private KsDrawAd ksAd;
    private View drawView;
    private DrawAdListener listener;

    public KSDrawVideoAdWrap(KsDrawAd ksAd, AdSlot2 ad) {
        super(ad);
        this.ksAd = ksAd;
    }

    @Override
    public boolean isValid() {
        // Overrides the one-hour expiry of the base class, so the ad counts as valid whenever it
        // is present, however old.
        return ksAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.info("ToSdk", TAG, "renderView", getAdId(), getAdKey());
        if (ksAd == null) {
            if (null != listener) {
                listener.onRenderFail(new AdErrorInfo(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Stored before binding because the interaction callbacks read this field, not the
        // argument.
        this.listener = listener;
        bindListener(ksAd);
        // onRenderSuccess is called before renderView returns. A second renderView call rebinds
        // the interaction listener and replaces drawView.
        drawView = ksAd.getDrawView(context);
        if (null != listener) {
            listener.onRenderSuccess(drawView);
        }
    }

    private void bindListener(KsDrawAd ksAd) {
        ksAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.info("ToSdk", TAG, "onAdClicked", getAdId(), getAdKey());
                reportEvent("9000000042");
                if (null != listener) {
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                Logger.info("ToSdk", TAG, "onAdShow", getAdId(), getAdKey());
                reportEvent("9000000041");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.info("ToSdk", TAG, "onVideoPlayEnd", getAdId(), getAdKey());
            }

            @Override
            public void onVideoPlayError() {
                Logger.info("ToSdk", TAG, "onVideoPlayError", getAdId(), getAdKey());
            }

            @Override
            public void onVideoPlayPause() {
                Logger.info("ToSdk", TAG, "onVideoPlayPause", getAdId(), getAdKey());
            }

            @Override
            public void onVideoPlayResume() {
                Logger.info("ToSdk", TAG, "onVideoPlayResume", getAdId(), getAdKey());
            }

            @Override
            public void onVideoPlayStart() {
                Logger.info("ToSdk", TAG, "onVideoPlayStart", getAdId(), getAdKey());
            }
        });
    }

    private void reportEvent(String apiKey) {
        // Fields are filled from the wrapper getters under unrelated builder names, for example
        // the unit id goes into source name and the event code into category. Title and bid price
        // carry the fixed strings shown.
        AdEventSender.send(new AdInfo2.Builder()
                .setSourceName(getAdUnitId())
                .setCategory(apiKey)
                .setTitle("15")
                .setBidPrice("28")
                .setAppName(getAdKey())
                .setRequestId(getAdId())
                .setDeepLink(getPlacement())
                .setLandingUrl(getAdSpace())
                .setIconUrl(getAdType())
                .build());
    }
}
