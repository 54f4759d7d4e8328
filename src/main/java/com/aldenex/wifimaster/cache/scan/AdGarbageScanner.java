/*
 * Builds the ad-junk category result: it asks RubbishHelper for ad entries belonging to the
 * installed package names, groups them by package, resolves each entry to a full path under the
 * storage root and measures it on disk. Every group is reported to the listener as it is built,
 * but only groups with a positive total size are preselected and kept in the final result
 * delivered by onScanFinished.
 */
package com.aldenex.wifimaster.cache.scan;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.db.RubbishHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdGarbageScanner implements CacheScanner {
    private ScanListener listener;

    @Override
    public void scan(ScanListener listener) {
        RubbishScanResult result = new RubbishScanResult("广告垃圾", new ArrayList<AppRubbishGroup>());
        // Kept in a field so the callbacks below use the listener passed to the latest scan call.
        AdGarbageScanner.this.listener = listener;
        List<RubbishEntity> list1 = RubbishHelper.getAdsIn(AppUtils.getInstalledPackageNames(BaseApplication.getInstance()));
        Map<String, List<RubbishEntity>> group = CacheHelper.groupByPackage(list1);
        for (String str : group.keySet()) {
            List<RubbishEntity> entries = group.get(str);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), str);
            AppRubbishGroup appRubbishGroup = new AppRubbishGroup(str, appName);
            Iterator<RubbishEntity> iterator = entries.iterator();
            while (iterator.hasNext()) {
                RubbishEntity rubbishEntity = iterator.next();
                // Rewrites the stored relative path in place, so the entity carries the absolute
                // path from here on.
                rubbishEntity.filePath = CacheHelper.prefixWithRoot(rubbishEntity.filePath);
                rubbishEntity.size = FileUtils.getSize(new File(rubbishEntity.filePath));
                appRubbishGroup.addItem(rubbishEntity, rubbishEntity.size);
            }
            if (AdGarbageScanner.this.listener != null)
                AdGarbageScanner.this.listener.onGroupFound(appRubbishGroup);
            if (appRubbishGroup.getTotalSize() > 0L) {
                appRubbishGroup.setSelected(true);
                result.addGroup(appRubbishGroup);
            }
        }
        if (AdGarbageScanner.this.listener != null)
            AdGarbageScanner.this.listener.onScanFinished(result);
    }
}
