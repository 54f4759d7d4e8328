/*
 * Base for handling a native ad load: handleResult gets the wrapped ad, and handleFailure gets the
 * error.
 */
package com.to.adsdk.listener;

import ad.sdk.model.AdErrorInfo;
import com.to.adsdk.nativead.NativeAdWrap;

public abstract class AdResultHandler {
    public abstract void handleResult(NativeAdWrap nativeAdWrap);
    public abstract void handleFailure(AdErrorInfo error);
}
