/*
 * Reports a reward video load result: a ready RewardVideoAd, a load error, or readiness.
 */
package ad.sdk.model.reward;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface RewardVideoLoadListener {

    void onLoaded(RewardVideoAd ad, AdInfo2 adInfo);

    void onLoadError(AdErrorInfo errorInfo, AdInfo2 adInfo);

    void onReady(AdInfo2 adInfo);
}
