package com.to.ad.splash;

/**
 * Single hook that is called when the splash screen finishes.
 */
public interface SplashListener {
    void onSplashFinished();
}
