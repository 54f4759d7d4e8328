/*
 * No-op base for interstitial callbacks, so callers override only the ones they need; it also adds
 * load and show-done hooks.
 */
package ad.sdk.model.interstitial;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

/**
 * 插屏接口适配类，使用者可以继承这个类，选择性复写方法
 */
public class InterstitialListenerAdapter implements InterstitialListener {
    public void onLoaded(InterstitialAdController controller, AdInfo2 adInfo, boolean cache) {
    }

    /**
     * Differs from the interface method only in argument order; the controller sends video errors
     * to the other overload.
     */
    public void onVideoError(AdErrorInfo errorInfo, AdInfo2 adInfo) {

    }

    public void onShowDone(AdInfo2 adInfo) {

    }

    @Override
    public void onShow(AdInfo2 adInfo) {

    }

    @Override
    public void onClose(AdInfo2 adInfo) {

    }

    @Override
    public void onVideoStart(AdInfo2 adInfo) {

    }

    @Override
    public void onVideoError(AdInfo2 adInfo, AdErrorInfo errorInfo) {

    }

    @Override
    public void onClick(AdInfo2 adInfo) {

    }

    @Override
    public void onVideoEnd(AdInfo2 adInfo) {

    }
}
