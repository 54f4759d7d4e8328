/*
 * Events the platform layer reports while an interstitial is showing: display, close, click, and
 * video start, end and error.
 */
package ad.sdk.model.interstitial;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

/**
 * 插屏广告联系底层平台回调
 */
public interface InterstitialListener {


    void onShow(AdInfo2 adInfo);

    void onClose(AdInfo2 adInfo);

    void onVideoStart(AdInfo2 adInfo);

    void onVideoError(AdInfo2 adInfo, AdErrorInfo errorInfo);

    void onClick(AdInfo2 adInfo);

    void onVideoEnd(AdInfo2 adInfo);
}
