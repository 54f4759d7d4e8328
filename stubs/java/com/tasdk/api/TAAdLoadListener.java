// Stand-in for the TA SDK's load listener. The SDK calls its short names (Lll1); those hand on to the readable names, so callers may override either.
package com.tasdk.api;

public interface TAAdLoadListener {
    default void Lll1(TAAdInfo adInfo) {
        onAdLoaded(adInfo);
    }

    default void Lll1(TAAdError adError) {
        onNoAdError(adError);
    }

    default void onAdLoaded(TAAdInfo adInfo) {
    }

    default void onNoAdError(TAAdError adError) {
    }
}
