package app.splash.hook.impl;

import android.view.View;

import ad.sdk.model.AdInfo2;

import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.base.common.Logger;

/**
 * Called once a splash ad is shown, with the shown ad view, its info and its wrapper. It only logs
 * the show: it takes no action on the ad view (no automatic interaction with a shown ad).
 */
public class SplashHookDispatcher {

    private static final String TAG = "SplashHookDispatcher";

    public static void dispatch(View adView, AdInfo2 adInfo, BaseSplashAdWrapper wrapper) {
        Logger.d("ToSdk", TAG, "dispatch", adView != null, adInfo, wrapper);
    }
}
