/*
 * Callback for a draw video load: onFinish gets the loaded ad's wrapper, and onError gets the
 * error and the ad info.
 */
package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import com.to.adsdk.wrap.draw.DrawAdWrapBase;

public abstract interface AdFailCallback {
    void onFinish(DrawAdWrapBase drawAdWrapBase);

    void onError(AdErrorInfo error, AdInfo2 adInfo);
}
