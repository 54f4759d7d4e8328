/*
 * Answers device and process questions from Build fields, the screen-layout bits of a
 * Configuration, ApplicationInfo flags, the active network and helper classes elsewhere in the
 * package. All methods are static and keep no state. Pairs such as isDebugMode and isDebuggable,
 * or isNetworkConnected and isNetworkAvailable, are plain aliases of one implementation.
 * isSplashSupported builds on isNormalMachine.
 */
package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lib.common.utils.AppUtils;

/**
 * 机器与进程相关的判断。
 */
public class MachineUtils {

    /** Display.getSize 可用（API 13） */
    public static final boolean SUPPORTS_DISPLAY_SIZE = Build.VERSION.SDK_INT >= 13;
    /** Display.getRealSize 可用（API 17） */
    public static final boolean SUPPORTS_REAL_SIZE = Build.VERSION.SDK_INT >= 17;

    public static boolean isTablet() {
        // Reads the system-wide Resources, so it can be called without a Context.
        return isLargeScreen(Resources.getSystem().getConfiguration());
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context.getResources().getConfiguration());
    }

    private static boolean isLargeScreen(Configuration configuration) {
        // The mask keeps only the size bucket (small 1, normal 2, large 3, xlarge 4), so large and
        // xlarge screens count as tablets and normal phones do not.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 屏幕真实尺寸大于可用尺寸时，说明虚拟按键栏占着位置。
     */
    public static boolean isNavigationBarVisible() {
        return ScreenUtils.hasNavigationBar();
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    public static String getProcessName(Context context) {
        return AppUtils.getCurrentProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        // Android names an app's default process after its package, so a process declared with a
        // suffix such as ":push" fails this equality.
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result means there is no active network; a network that is present but not yet
        // connected also counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 设备标识：Android ID。
     */
    public static String getDeviceId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    /**
     * 不是模拟器。
     */
    public static boolean isNormalMachine(Context context) {
        // A match on any one of these fingerprint, model or hardware substrings marks the device
        // as an emulator.
        return !(Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu"));
    }

    /**
     * 退出闪屏只在仍在前台的 Activity 上、非模拟器上展示。
     */
    public static boolean isSplashSupported(Activity activity) {
        // Null or finishing activities are rejected before the emulator check runs.
        return activity != null && !activity.isFinishing() && isNormalMachine(activity);
    }
}
