/*
 * Application base that publishes itself as a static singleton during onCreate and records the
 * launch time. It also forwards each activity's start and stop callbacks to ActivityTracker.
 * Subclasses can tell whether they run in the main process: the package name is compared with the
 * name ActivityManager reports for the current pid.
 */
package com.lib.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.lib.common.ActivityTracker;

import java.util.Objects;

public class BaseApplication extends MultiDexApplication {

    public static String channel = "";

    public static String processName;

    protected long startTime;

    protected static BaseApplication instance;

    public static BaseApplication getInstance() {
        // Throws until setApplication has run, which onCreate does, so code that runs before
        // Application.onCreate, such as attachBaseContext, cannot use it.
        if (null == instance) {
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        }
        return instance;
    }

    public static synchronized void setApplication(BaseApplication application) {
        instance = application;

        // Each call registers one more callback set on the given application. Only the started and
        // stopped hooks do any work.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTracker.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.getInstance().activityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public long getStartTime() {
        return startTime;
    }

    protected boolean isMainProcess() {
        return Objects.equals(getPackageName(), getCurrentProcessName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setApplication(this);
        // Taken after the singleton and callbacks are set up, in epoch milliseconds.
        startTime = System.currentTimeMillis();
    }

    protected String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the current pid against the app's running processes. When no entry matches, the
        // empty string is returned and isMainProcess yields false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
