/*
 * Launches the system package installer for an APK given as a Uri or as a file path, and checks
 * whether a package is installed. On Android N and later, a path becomes a content Uri through a
 * FileProvider whose authority is the app package plus a configurable suffix, and the installer
 * gets read permission. Earlier versions pass a plain file Uri. Each method catches every
 * Throwable, logs it, and reports failure as false.
 */
package app.reward.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.Logger;

import java.io.File;

public class InstallHelper {

    /**
     * Must match the authority suffix the app declares for its FileProvider, otherwise
     * getUriForFile throws and installFromPath returns false.
     */
    private static String fileProviderSuffix = ".fileprovider"; // 默认后缀值为 ".fileprovider"

    public static void setFileProviderSuffix(String fileProviderSuffix) {
        InstallHelper.fileProviderSuffix = fileProviderSuffix;
    }

    /**
     * Any lookup failure, including a package that is not installed, is logged and yields false.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        String str_is_pkg_installed = "ToSdk";
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(pkg, 0);
        } catch (Throwable e) {
            Logger.logError(str_is_pkg_installed, "IsPkgInstalled (Throwable)", e);
        }
        return pi != null;
    }

    /**
     * The Uri is used as given. The read grant added on N and later only has an effect for content
     * Uris.
     */
    public static boolean installFromUri(Context context, Uri uri, boolean needResult) {

        String str_install_apk_by_path = "ToSdk";
        try {
            Intent intent1 = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                // needResult is sent as EXTRA_RETURN_RESULT, which asks the installer to return a
                // result code.
                intent1.putExtra(Intent.EXTRA_RETURN_RESULT, needResult);
            } else {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                intent1.putExtra(Intent.EXTRA_RETURN_RESULT, needResult);
            }

            // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the installer. True means
            // only that the activity was launched, not that installation succeeded.
            context.startActivity(intent1);
            return true;
        } catch (Throwable e) {
            Logger.logError(str_install_apk_by_path, "installApkByPath (Throwable)", e);
            return false;
        }
    }


    public static boolean installFromPath(Context context, String path, boolean needResult) {
        String str_install_apk_by_path = "ToSdk";
        try {
            Intent intent = new Intent("android.intent.action.VIEW");

            File apkFile = new File(path);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = getApkUri(context, apkFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoUri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, needResult);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, needResult);
            }


            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger.logError(str_install_apk_by_path, "installApkByPath (Throwable)", e);
            return false;
        }
    }

    /**
     * Overload that does not ask for an install result.
     */
    public static boolean installFromPath(Context context, String path) {
        return installFromPath(context, path, false);
    }

    /**
     * Example: package com.example.app with the default suffix gives authority
     * com.example.app.fileprovider. Before N, no provider is consulted.
     */
    public static Uri getApkUri(Context context, File apkFile) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + fileProviderSuffix, apkFile);
        } else {
            fileUri = Uri.fromFile(apkFile);
        }
        return fileUri;
    }
}
