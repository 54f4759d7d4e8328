/*
 * Callbacks for the outcome of an interstitial load: success with a controller, failure, or
 * display.
 */
package ad.sdk.model.interstitial;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface InterstitialAd {
    void onLoaded(InterstitialAdController controller, AdInfo2 adInfo);

    void onLoadError(AdErrorInfo errorInfo, AdInfo2 adInfo);

    void onDisplayed(AdInfo2 adInfo);
}
