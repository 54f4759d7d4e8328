/*
 * Finds APK files by querying the MediaStore files table of external storage for every row and
 * keeping those whose path ends in ".apk" (case-sensitive). Each archive the package manager can
 * parse becomes a one-entry group with its label and icon. That group is added to the result and
 * reported to the listener, with no size filter and no preselection. Query failures are printed,
 * and the finally block closes the cursor and sends onScanFinished, so the listener gets a result
 * even after an error.
 */
package com.aldenex.wifimaster.cache.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import java.util.ArrayList;

public class ApkScanner implements CacheScanner {
    @Override
    public void scan(ScanListener listener) {
        RubbishScanResult result = new RubbishScanResult("安装包文件", new ArrayList<AppRubbishGroup>());
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[] { "_id", "_data", "_size" }, null, null, null);
            // A null cursor skips straight to the finally block, giving an empty result.
            if (cursor != null) {
                int filePathIndex = cursor.getColumnIndex("_data");
                int fileSizeIndex = cursor.getColumnIndex("_size");
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(filePathIndex);
                    long fileSize = cursor.getLong(fileSizeIndex);
                    if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".apk")) {
                        AppRubbishGroup appRubbishGroup = buildApkInfo(filePath, fileSize);
                        // Archives that cannot be parsed yield null and are left out of both the
                        // result and the callbacks.
                        if (appRubbishGroup != null) {
                            result.addGroup(appRubbishGroup);
                            if (listener != null)
                                listener.onGroupFound(appRubbishGroup);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            // Runs whether or not the query threw, so callers can always wait for this callback.
            if (listener != null)
                listener.onScanFinished(result);
        }
    }

    /**
     * The size comes from the MediaStore row, not from the file itself.
     */
    private AppRubbishGroup buildApkInfo(String path, long size) {
        RubbishEntity rubbishEntity = new RubbishEntity();
        rubbishEntity.size = size;
        rubbishEntity.filePath = path;
        rubbishEntity.groupTag = "TYPE_APK";
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // 通过包管理者获取该apk里的清单文件信息
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing both source dirs at the archive lets loadLabel and loadIcon read resources
            // from a package that is not installed.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = path;
            String s = packageInfo.packageName;
            rubbishEntity.packageName = s;
            rubbishEntity.appName = String.valueOf(applicationInfo.loadLabel(packageManager));
            Drawable drawable = applicationInfo.loadIcon(packageManager);
            AppRubbishGroup group = new AppRubbishGroup(s, rubbishEntity.appName, drawable);
            group.addItem(rubbishEntity, size);
            return group;
        }
        return null;
    }
}
