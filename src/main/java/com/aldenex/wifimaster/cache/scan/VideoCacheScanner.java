/*
 * Builds the video-cache category from every video entry RubbishHelper returns, with no
 * installed-package filter. Entries are grouped by package, and each path is resolved under the
 * storage root and measured. Every group is reported to the listener; those with a positive size
 * are preselected and kept for onScanFinished.
 */
package com.aldenex.wifimaster.cache.scan;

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

public class VideoCacheScanner implements CacheScanner {
    @Override
    public void scan(ScanListener listener) {
        RubbishScanResult result = new RubbishScanResult("视频缓存", new ArrayList<AppRubbishGroup>());
        Map<String, List<RubbishEntity>> map = CacheHelper.groupByPackage(RubbishHelper.getVideos());
        for (String str : map.keySet()) {
            List<RubbishEntity> list = map.get(str);
            // groupByPackage only creates a list when adding an entry, so every list has an entry
            // at index 0; the group takes that entry's appName.
            AppRubbishGroup group = new AppRubbishGroup(str, list.get(0).appName);
            Iterator<RubbishEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                RubbishEntity rubbishEntity = iterator.next();
                rubbishEntity.filePath = CacheHelper.prefixWithRoot(rubbishEntity.filePath);
                rubbishEntity.size = FileUtils.getSize(new File(rubbishEntity.filePath));
                group.addItem(rubbishEntity, rubbishEntity.size);
            }
            if (listener != null)
                listener.onGroupFound(group);
            if (group.getTotalSize() > 0L) {
                group.setSelected(true);
                result.addGroup(group);
            }
        }
        if (listener != null)
            listener.onScanFinished(result);
    }
}
