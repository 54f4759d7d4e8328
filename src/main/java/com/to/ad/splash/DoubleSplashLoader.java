/*
 * Loads a first and an optional second splash ad into one shared container. Both requests start
 * together through AdManager. The first ad's load, show, click and failure events are forwarded to
 * the listener. The second ad is only kept in loadedSecondAd, and only its clicks and dismissals
 * are passed on. When the first is dismissed, showSecondSplash decides once whether the second
 * replaces it. If the activity is paused at that moment, the decision waits behind
 * secondSplashPending. The number of second-splash shows is persisted and capped by the config.
 */
package com.to.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ads.config.AdConfigManager;
import ads.config.SwitchConfig;
import app.reward.store.SdkSession;
import app.splash.hook.impl.SplashHookDispatcher;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.SpUtils;

public class DoubleSplashLoader {
    private static final String TAG = "DoubleSplashLoader";

    /**
     * Set on the first showSecondSplash call whatever its outcome, so only one attempt is ever
     * made.
     */
    private boolean hasCheckedSecondSplash;
    /**
     * The wrappers reported by onAdLoaded, handed to SplashHookDispatcher when the matching ad is
     * shown.
     */
    private BaseSplashAdWrapper firstSplashAd;
    private BaseSplashAdWrapper loadedSecondAd;
    /**
     * The activity's callback, set by loadSplashAds. Every forward checks it for null.
     */
    private AdEventCallback listener;

    /**
     * Checks in order: the global switch, a non-null config, the switch for the session phase, and
     * the persisted show count against the limit. With interval 2 and a stored count of 2 it
     * returns false. It runs both at load time and at show time.
     */
    private boolean isSecondSplashEnabled() {
        if (!AdConfigManager.isDoubleSplashEnabled()) {
            Logger.log("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        SwitchConfig secondSplashConfig = AdConfigManager.getDoubleSplashConfig();
        if (secondSplashConfig == null) {
            Logger.log("ToSdk", TAG, "双开屏配置为空, 不展示");
            return false;
        }

        // Within the first day primarySwitch must be true; after that, secondarySwitch must be
        // true.
        if (SdkSession.isWithinFirstDay()? !secondSplashConfig.primarySwitch: !secondSplashConfig.secondarySwitch) {
            Logger.log("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        // A non-positive limit means the second splash may be shown any number of times
        int splashShowLimit = secondSplashConfig.interval;
        if (splashShowLimit > 0) {
            // The same key is incremented by the second splash's onAdShown.
            int alreadyShowTimes = SpUtils.getInt("sp_key_double_splash_show_times", 0);
            if (alreadyShowTimes >= splashShowLimit) {
                Logger.log("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", splashShowLimit);
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors the activity's paused state and is read when the first splash is dismissed.
     */
    private boolean paused;
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Returns without loading when no second slot was built or the feature is disabled.
     * loadedSecondAd then stays null, so showSecondSplash returns false.
     */
    private void loadSecondSplash(Activity activity, AdSlot2 adSlot, ViewGroup splashContainer) {
        if (adSlot == null) {
            Logger.log("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
            return;
        }
        if (!isSecondSplashEnabled()) {
            return;
        }
        AdManager.getInstance().showAdInContainer(activity, adSlot, splashContainer, new AdEventCallback() {

            @Override
            public void onAdClicked(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdRequest(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdRequest", adInfo);
            }

            @Override
            public void onAdDismissed(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
                if (listener != null) {
                    listener.onAdDismissed(adInfo);
                }
            }

            @Override
            public void onAdShown(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdShown");
                SpUtils.putInt("sp_key_double_splash_show_times", SpUtils.getInt("sp_key_double_splash_show_times", 0) + 1);
                // getChildAt(0) relies on the ad view being the first child, which holds because
                // showSecondSplash clears the container before showing.
                SplashHookDispatcher.dispatch(splashContainer.getChildAt(0), adInfo, loadedSecondAd);
            }

            @Override
            public void onAdFailed(AdErrorInfo error, AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdError");
                // A failure ends the splash only if a second ad had already loaded; before that,
                // the first splash's flow decides.
                if (loadedSecondAd != null && listener != null) {
                    listener.onAdDismissed(adInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseSplashAdWrapper winningAd, AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
                // Stores the ad without showing it; showSecondSplash puts it on screen after the
                // first is dismissed.
                loadedSecondAd = winningAd;
            }

        });
    }

    /**
     * The listener is stored before either request starts, so callbacks from both loads can reach
     * it.
     */
    public void loadSplashAds(Activity activity, AdSlot2 firstAdSlot, AdSlot2 secondAdSlot, ViewGroup splashContainer, AdEventCallback listener) {
        this.listener = listener;
        loadFirstSplash(activity, firstAdSlot, splashContainer);

        loadSecondSplash(activity, secondAdSlot, splashContainer);
    }

    /**
     * Set when the first splash is dismissed while paused. The activity reads it in onResume and
     * calls goNext, which then tries the second splash.
     */
    private boolean secondSplashPending;
    public boolean isSecondSplashPending() {
        return secondSplashPending;
    }

    private void loadFirstSplash(Activity activity, final AdSlot2 adInfo, final ViewGroup splashContainer) {
        AdManager.getInstance().showAdInContainer(activity, adInfo, splashContainer, new AdEventCallback() {

            @Override
            public void onAdClicked(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdRequest(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdRequest", adInfo);
                if (listener != null) {
                    listener.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdDismissed(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", paused);
                // While paused, neither the second splash nor the dismissal event is delivered;
                // the activity's onResume handles both.
                if (paused) {
                    // Show the second splash once the activity resumes
                    secondSplashPending = true;
                } else {
                    // If no second splash is shown, the dismissal is passed on so the activity can
                    // finish. If one is shown, its own dismissal ends the splash later.
                    boolean showResult = showSecondSplash(activity, splashContainer);
                    Logger.log("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash", showResult);
                    if (!showResult && listener != null) {
                        listener.onAdDismissed(adInfo);
                    }
                }
            }

            @Override
            public void onAdShown(AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdShown");
                if (listener != null) {
                    listener.onAdShown(adInfo);
                }
                // Runs after the listener has handled the show, passing the ad view, its info and
                // the loaded wrapper.
                SplashHookDispatcher.dispatch(splashContainer.getChildAt(0), adInfo, firstSplashAd);
            }

            @Override
            public void onAdFailed(AdErrorInfo error, AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdError");
                if (listener != null) {
                    listener.onAdFailed(error, adInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseSplashAdWrapper winningAd, AdInfo2 adInfo) {
                Logger.log("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");
                firstSplashAd = winningAd;
                if (listener != null) {
                    listener.onAdLoaded(winningAd, adInfo);
                }
            }

        });

    }


    /**
     * Returns true only on the first call, with the feature enabled and a second ad loaded. The
     * re-check at show time means a limit reached after loading still blocks the show.
     */
    public boolean showSecondSplash(Activity activity, ViewGroup splashContainer) {
        Logger.log("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", hasCheckedSecondSplash);
        // The second splash is only ever attempted once
        if (hasCheckedSecondSplash) {
            return false;
        }
        hasCheckedSecondSplash = true;
        if (!isSecondSplashEnabled()) {
            return false;
        }
        if (loadedSecondAd != null) {
            // Removes the first ad's views so the second ad's view becomes child 0 for the hook
            // dispatcher.
            splashContainer.removeAllViews();
            loadedSecondAd.showAd(activity, splashContainer);
            Logger.log("ToSdk", TAG, "checkShowSecondSplash", "show", true);
            return true;
        } else {
            return false;
        }
    }
}
