/*
 * Supplies splash resources, the skip-ad switch, the no-ad timeout and the continue hook.
 */
package com.to.ad.splash;

public interface SplashConfig {

    int getLogoResId();

    int getBgImgResId();

    int getProgressResId();

    int getNoAdLayoutResId();

    boolean isNoSplashAd();

    int getNoAdTimeOutInterval();

    void onGoNext();
}
