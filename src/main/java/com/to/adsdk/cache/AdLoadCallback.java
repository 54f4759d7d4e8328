/*
 * Receives a request's start, its failure, and its loaded ad, flagged when the ad came from cache.
 */
package com.to.adsdk.cache;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface AdLoadCallback<T> {

    void onSuccess(AdInfo2 info);

    void onError(AdErrorInfo error, AdInfo2 adInfo);

    void onLoaded(T ad, AdInfo2 info, boolean isFromCache);

}
