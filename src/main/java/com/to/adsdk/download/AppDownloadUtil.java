/*
 * Reads the package name out of an APK file on disk, either directly or on a new background thread
 * that hands the result to a callback. Both paths give null for an empty path or an archive that
 * cannot be read.
 */
package com.to.adsdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppDownloadUtil {
    public interface PackageNameCallback {
        void onResult(String packageName);
    }

    /**
     * An empty path calls back at once on the caller's thread with null. Otherwise each call
     * starts a new thread, and the callback, if any, runs on that thread.
     */
    public static void fetchPackageName(Context context, String filePath, PackageNameCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String packageName = resolvePackageName(context, filePath);
                if (callback != null) {
                    callback.onResult(packageName);
                }
            }
        }).start();
    }

    public static String resolvePackageName(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Any Throwable raised while parsing is swallowed and gives null, as does an archive the
        // package manager cannot read.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                return packageInfo.applicationInfo.packageName;
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
