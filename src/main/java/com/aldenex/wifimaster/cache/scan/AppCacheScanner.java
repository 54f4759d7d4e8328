/*
 * Measures app cache folders in two passes and delivers them to a ScanListener. The first pass
 * groups the database-recorded cache entries of installed packages by package, sizes every entry's
 * folder and removes each handled package from the shared installed-package list. The second pass
 * walks the packages left in that list, skips system apps and this app, and sizes each one's
 * default cache folder. Groups with a non-zero size are preselected and added to one result, which
 * is passed to onScanFinished after both passes.
 */
package com.aldenex.wifimaster.cache.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCacheScanner implements CacheScanner {
    /**
     * Used only to read each package's flags so system apps can be skipped in the second pass.
     */
    private PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
    private ScanListener listener;

    @Override
    public void scan(ScanListener lis) {
        RubbishScanResult result = new RubbishScanResult("应用缓存", new ArrayList<>());
        listener = lis;
        final List<String> unOwnRubbishPackageList = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        final List<RubbishEntity> rubbishEntities = RubbishHelper.getCachedItemsIn(unOwnRubbishPackageList);
        final Map<String, List<RubbishEntity>> rubbishMap = CacheHelper.groupByPackage(rubbishEntities);
        Set<String> keySets = rubbishMap.keySet();
        //按包名扫描数据库中记录的缓存目录
        for (String s : keySets) {
            List<RubbishEntity> rubbishes = rubbishMap.get(s);
            String pkgName = s;
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkgName);
            AppRubbishGroup group = new AppRubbishGroup(pkgName, appName);
            //rubbishes 可能包括多个缓存目录
            for (RubbishEntity e : rubbishes) {
                // The entity's path is rewritten in place, so the entity stored in the group keeps
                // the prefixed path that was measured.
                e.filePath = CacheHelper.prefixWithRoot(e.filePath);
                long size = FileUtils.getFolderSize(new File(e.filePath));
                e.size = size;
                group.addItem(e, size);
            }
            // The group is reported before the size check, so the listener also receives groups
            // that total zero, but only non-empty ones reach the result.
            if (listener != null) {
                listener.onGroupFound(group);
            }
            if (group.getTotalSize() > 0) {
                group.setSelected(true);
                result.addGroup(group);
            }
            //已经扫描过了，不必再次扫描
            unOwnRubbishPackageList.remove(s);
        }
        
        //其余的包按默认缓存目录扫描，跳过系统应用和本应用
        for (String s : unOwnRubbishPackageList) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(s, 0);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The exception is only printed, so a package that cannot be resolved is not
                // treated as a system app and is still scanned.
                e.printStackTrace();
            }
            if (s.equals(BaseApplication.getInstance().getPackageName())) {
                continue;
            }
            String pkgName = s;
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), pkgName);
            AppRubbishGroup group = new AppRubbishGroup(pkgName, appName);
            long size;
            RubbishEntity e = new RubbishEntity();
            e.packageName = pkgName;
            e.filePath = FileUtils.getAppCacheDir(pkgName);
            size = FileUtils.getFolderSize(new File(e.filePath));
            e.size = size;
            // Unlike the first pass, an empty default folder produces no group and no listener
            // callback.
            if (size > 0) {
                group.addItem(e, size);
                result.addGroup(group);
                group.setSelected(true);
                if (listener != null) {
                    listener.onGroupFound(group);
                }
            }
        }
        if (listener != null) {
            listener.onScanFinished(result);
        }
    }
}
