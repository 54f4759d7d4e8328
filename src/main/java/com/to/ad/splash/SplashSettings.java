package com.to.ad.splash;

/**
 * Splash timing values shared globally through mutable static fields.
 */
public class SplashSettings {

    public static int delayTime;
    public static int skipTime;

}
