/*
 * Base for splash wrappers over an ad slot, each exposing its network's splash object of type T
 * and showing it into a container.
 */
package com.to.adsdk.splash.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;

public abstract class BaseSplashAdWrapper<T> extends AdWrapBase {

    public BaseSplashAdWrapper(AdSlot2 ad) {
        super(ad);
    }

    public abstract T getSplashAd();

    public abstract void showAd(Activity activity, ViewGroup viewGroup);
}
