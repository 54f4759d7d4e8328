/*
 * Loads an ad for an activity from one of two slot configs, reporting to a listener until
 * released.
 */
package com.aldenex.wifimaster.ads.rewarded;

import android.app.Activity;

import ad.sdk.model.AdSlotConfig;

public interface AdLoader {

    void loadAd(Activity activity, final AdSlotConfig adUnitProbability, final AdSlotConfig fallbackUnitProbability, final AdListener adListener);

    void releaseLoader();
}
