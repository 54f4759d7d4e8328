/*
 * Wraps a UnifiedInterstitialAD, either one passed in or one built here with a callback that
 * forwards load results to an AdLoadCallback and display events to an InterstitialListener. The
 * intended order is construct, loadAd, then showAd. loadAd reads a full-screen flag from the slot,
 * and showAd must reuse that flag so the show call matches the load call. The listener is set only
 * in showAd, so events that come before it skip the listener but show, click and close are still
 * reported through GdtAdLoader. Video creatives also get a media listener that relays start, end
 * and error.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.interstitial.InterstitialListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.cache.AdLoadCallback;

public class GdtInterstitial extends InterstitialAdapter {
    private static final String TAG = "GDTInterstitialWrap";
    /**
     * Set by one of the two constructors and never replaced afterwards.
     */
    private UnifiedInterstitialAD ad;
    /**
     * Read by the anonymous callbacks each time an event fires, so it must be set through showAd
     * before events can reach the caller.
     */
    private InterstitialListener listener;
    /**
     * Written only by loadAd and read by showAd; it stays false if loadAd is never called.
     */
    private boolean isFullScreen = false;

    /**
     * Binds no UnifiedInterstitialADListener of its own, so the forwarding and reporting set up in
     * the other constructor do not apply to ads made this way.
     */
    public GdtInterstitial(AdSlot2 adSlot, UnifiedInterstitialAD ad) {
        super(adSlot);
        this.ad = ad;
    }

    /**
     * callback must be non-null because onADReceive and onNoAD call it without a check.
     */
    public GdtInterstitial(Activity activity, AdSlot2 adSlot, @NonNull AdLoadCallback callback) {
        super(adSlot);
        // getAdKey() supplies the platform's position id for the new ad.
        ad = new UnifiedInterstitialAD(activity, getAdKey(), new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                Logger.i("ToSdk", TAG, "onADClicked", adSlot);
                if (listener != null) {
                    listener.onClick(buildInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADClosed() {
                Logger.i("ToSdk", TAG, "onADClosed", adSlot);
                if (listener != null) {
                    listener.onClose(buildInfo());
                }
                reportEvent("9000000043");
            }

            @Override
            public void onADExposure() {
                Logger.i("ToSdk", TAG, "onADExposure", adSlot);
                if (listener != null) {
                    listener.onShow(buildInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onADLeftApplication() {
                Logger.i("ToSdk", TAG, "onADLeftApplication", adSlot);
            }

            @Override
            public void onADOpened() {
                Logger.i("ToSdk", TAG, "onADOpened", adSlot);
            }

            @Override
            public void onADReceive() {
                Logger.i("ToSdk", TAG, "onADReceive", adSlot);
                // The cache callback learns of the load first; a video creative gets its media
                // listener afterwards, in the same callback.
                callback.onLoaded(GdtInterstitial.this, buildInfo(), false);
                // 2 is the video pattern type
                if (ad.getAdPatternType() == 2) {
                    // Only start, complete and error are forwarded; the other media events are
                    // only logged.
                    ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoComplete() {
                            Logger.i("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) {
                                listener.onVideoEnd(buildInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Logger.i("ToSdk", TAG, "onVideoCached", error.getErrorCode(), error.getErrorMsg());
                            if (listener != null) {
                                // The platform's numeric error code is turned into a string and
                                // paired with its message.
                                listener.onVideoError(buildInfo(), new AdErrorInfo(3, String.valueOf(error.getErrorCode()), error.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoInit() {
                            Logger.i("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Logger.i("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Logger.i("ToSdk", TAG, "onVideoPageClose");
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Logger.i("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.i("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            Logger.i("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.i("ToSdk", TAG, "onVideoStart");
                            if (listener != null) {
                                listener.onVideoStart(buildInfo());
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                Logger.i("ToSdk", TAG, "onVideoCached", adSlot);
            }

            @Override
            public void onNoAD(AdError adError) {
                // 拉取失败原因
                Logger.e("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getAdKey());
                // No impression info exists on a load failure, so the error carries info built
                // from the slot only.
                callback.onError(
                        new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()),
                        buildInfo());
            }


            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
    }

    /**
     * Depends only on adSlot, so each callback gets info that describes the same slot.
     */
    public AdInfo2 buildInfo() {
        return GdtAdLoader.getInstance().createReport(adSlot);
    }

    public UnifiedInterstitialAD getAd() {
        return ad;
    }

    /**
     * For example, a networkName of {"isFullScreenVideo":1} selects loadFullScreenAD; an empty
     * string, text that does not parse (the exception is printed), a missing key or any other
     * value selects loadAD.
     */
    public void loadAd() {
        // With a null slot, isFullScreen keeps its previous value.
        if (adSlot != null) {
            String networkName = adSlot.getNetworkName();
            JSONObject object = null;
            if (!TextUtils.isEmpty(networkName)) {
                try {
                    object = new JSONObject(networkName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (object != null) {
                // optInt yields 0 when the key is absent, which counts as not full-screen.
                isFullScreen = object.optInt("isFullScreenVideo") == 1;
            }
        }
        if (isFullScreen) {
            ad.loadFullScreenAD();
        } else {
            ad.loadAD();
        }
    }

    @Override
    public boolean isValid() {
        // Validity comes from the platform ad itself, not from whether a load callback has fired.
        return ad != null && ad.isValid();
    }

    @Override
    public void showAd(Activity activity, InterstitialListener l) {
        // Stored before showing so that exposure and click callbacks raised by the show can reach
        // it.
        listener = l;
        // Must match the mode loadAd chose; an instance on which loadAd was never called takes the
        // plain show path.
        if (isFullScreen) {
            ad.showFullScreenAD(activity);
        } else {
            ad.show(activity);
        }
    }

    /**
     * Uses the same "13" argument as the other wrappers.
     */
    private void reportEvent(String type) {
        GdtAdLoader.getInstance().report(type, "13", adSlot);
    }
}
