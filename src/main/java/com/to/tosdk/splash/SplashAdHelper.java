/*
 * Decides when to show the internal splash ad as the user comes back into the app. init registers
 * a receiver for the close-system-dialogs broadcast, which marks the app as left, and lifecycle
 * callbacks that count started activities and track whether an AdListener screen is in front. On
 * each start of an ordinary activity, a chain of checks must all pass before
 * InternalSplashAdActivity.startSelf is called: the one-time disable flag or extra, a prior leave,
 * the previous screen, ad SDK and BaseListener screens, other started activities, the remote
 * switch, the network and the minimum interval. All state is static.
 */
package com.to.tosdk.splash;

import ads.config.AdConfigManager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdHelper;
import com.to.tosdk.AdListener;
import com.to.tosdk.BaseListener;
import com.to.tosdk.activity.InternalSplashAdActivity;

public class SplashAdHelper {
    private final static String TAG = "SplashAdHelper";

    /**
     * Read by InternalSplashAdActivity on launch and on finish; while it is null, nobody is
     * notified.
     */
    public static SplashListener splashListener;
    /**
     * Set by the broadcast receiver and cleared by the next start that gets past the disable
     * checks, so one leave allows at most one splash attempt.
     */
    private static boolean isOutApp;
    /**
     * Latest started activity; on stop it tells whether the AdListener screen that is stopping is
     * the one in front.
     */
    private static Activity currentActivity;

    public static long lastShowTime;//上次展示时间
    /**
     * Counts started activities that are not AdListener screens; it is clamped so it never drops
     * below 0.
     */
    private static int startedActivityCount;//已启动的Activity数量
    private static boolean isOuterUiShowing;//是否在外界面显示

    public static final String DISABLE_SWITCH_SPLASH_ONCE_EXTRA = "disable_switch_splash_once";

    private static boolean disableSwitchOnce;
    /**
     * Deadline for honouring the one-time disable flag, set 8 seconds ahead by
     * setDisableSwitchSplashOnce.
     */
    private static long disableSwitchUntil;

    /**
     * Returns the flag only within its 8 second window. If it is set at t, a start at t+5s sees
     * it, but a start at t+9s does not, and in that case the flag stays set.
     */
    private static boolean isDisableSwitchSplashOnce() {

        if (System.currentTimeMillis() < disableSwitchUntil) {
            return disableSwitchOnce;
        }

        return false;
    }

    /**
     * Passing false clears the flag and leaves the old deadline in place; passing true opens a new
     * 8 second window.
     */
    public static void setDisableSwitchSplashOnce(boolean disable) {
        disableSwitchOnce = disable;

        if (disableSwitchOnce) {
            disableSwitchUntil = System.currentTimeMillis() + 8 * 1000;
        }

    }

    public interface SplashListener {
        void onSplashTriggered(String sourceActivity);

        void onSplashClosed(Activity sourceActivity);
    }

    public static void setListener(SplashListener l) {
        splashListener = l;
    }

    public static void init(Application app) {

        registerSystemDialogReceiver(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                String localClassName = activity.getLocalClassName();
                Logger.i(TAG, "onActivityStarted " + localClassName, "sIsOutApp", isOutApp, "sStartedActivityNum", startedActivityCount);

                // Saved before it is overwritten, so the check further down can tell whether the
                // screen being left was an AdListener.
                boolean preIsOuterUiShowing = isOuterUiShowing;

                currentActivity = activity;
                isOuterUiShowing = activity instanceof AdListener;
                // AdListener screens return before counting and before every other check, so they
                // never trigger a splash and never change the count.
                if (isOuterUiShowing) {
                    Logger.i(TAG, "onActivityStarted", "当前是端外界面不展示");
                    return;
                }

                startedActivityCount++;

                // Consumed on use, so only one counted start is skipped by this flag.
                if (isDisableSwitchSplashOnce()) {
                    Logger.i(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    disableSwitchOnce = false;
                    return;
                }

                Intent intent = activity.getIntent();
                if (intent != null) {
                    boolean disableSwitchSplashOnce = intent.getBooleanExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);

                    Logger.i(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableSwitchSplashOnce);

                    if (disableSwitchSplashOnce) {
                        // The extra is reset on the intent, so the same activity starting again
                        // later is no longer blocked by it.
                        intent.putExtra(DISABLE_SWITCH_SPLASH_ONCE_EXTRA, false);
                        Logger.i(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }

                boolean preIsOutApp = isOutApp;
                // Once this point is reached, isOutApp is cleared whatever the later checks
                // decide.
                isOutApp = false;

                //只有是应用外界面回来才显示闪屏
                if (!preIsOutApp) {
                    Logger.i(TAG, "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }

                //从端外界面回来时不展示
                if (preIsOuterUiShowing) {
                    Logger.i(TAG, "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }

                if (AdHelper.isAdSdkClass(localClassName)) {
                    Logger.i(TAG, "onActivityStarted", "广告界面不展示");
                    return;
                }

                if (activity instanceof BaseListener) {
                    Logger.i(TAG, "实现了INoInternalSplashAd 不展示");
                    return;
                }

                //在当前界面前已存在startedActivity时不展示
                if (startedActivityCount > 1) {
                    Logger.i(TAG, "在当前界面前已存在startedActivity 不展示");
                    return;
                }

                //配置开关和网络环境都满足时才展示
                if (!(AdConfigManager.getWithdrawConfig() != null
                        && AdConfigManager.getWithdrawConfig().internalSplashAdSwitch)
                        || !MachineUtils.isNetworkAvailable(activity)) {
                    Logger.i(TAG, "配置开关或网络环境不符合条件");
                    return;
                }

                // The configured interval is in seconds; for example, 300 needs 300,000 ms since
                // lastShowTime. The config cannot be null here because the check above returned
                // already. lastShowTime is updated before startSelf is called.
                if (System.currentTimeMillis() - lastShowTime >= AdConfigManager.getWithdrawConfig().internalSplashAdInterval * 1000) {
                    lastShowTime = System.currentTimeMillis();
                } else {
                    Logger.i(TAG, "时间间隔不符合展示条件", (System.currentTimeMillis() - lastShowTime));
                    return;
                }

                Logger.i(TAG, "通过所有条件", "show InternalSplashAd");
                InternalSplashAdActivity.startSelf(activity);

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.i(TAG, "onActivityStopped " + activity.getLocalClassName());

                boolean isAdListener = activity instanceof AdListener;
                // The front flag is cleared only when the AdListener that is stopping is the
                // latest started activity, so an older one stopping late leaves it set.
                if (isAdListener && (activity == currentActivity)) {
                    isOuterUiShowing = false;
                }

                if (isAdListener) {
                    return;
                }

                startedActivityCount--;

                // Clamped because a stop can arrive without a counted start, for example for an
                // activity started before these callbacks were registered.
                if (startedActivityCount < 0) {
                    startedActivityCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

        });
    }


    /**
     * 监听关闭系统弹窗的广播，收到时记为已离开应用
     */
    private static void registerSystemDialogReceiver(Context context) {

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        final SystemDialogReceiver receiver = new SystemDialogReceiver();

        context.registerReceiver(receiver, filter);
    }


    /**
     * Public and static so the system can create it without an outer instance; it only writes the
     * static isOutApp flag.
     */
    public static class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            Logger.i(TAG, "onReceive: action: " + action);
            // Any close-system-dialogs broadcast, such as the one sent when the home key is
            // pressed, marks the app as left for the next counted start to read.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                isOutApp = true;
            }
        }

    }
}
