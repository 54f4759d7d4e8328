/*
 * Builds the uninstall-residue category: it asks RubbishHelper for residue entries excluding the
 * installed package names, then groups them by package. Each path is resolved and measured, and
 * every group is labelled with one shared residue icon. Each group is reported to the listener,
 * while only groups with a positive total size are preselected and kept for onScanFinished.
 */
package com.aldenex.wifimaster.cache.scan;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.db.RubbishHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResidueScanner implements CacheScanner {
    /**
     * Loaded once per instance by the initializer below and reused as the icon of every group.
     */
    private Drawable ldrawable = null;

    private CacheScanner.ScanListener listener;

    {
        this.ldrawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_clean_detail_residue);
    }

    @Override
    public void scan(ScanListener listener) {
        RubbishScanResult result = new RubbishScanResult("卸载残留", new ArrayList<AppRubbishGroup>());
        ResidueScanner.this.listener = listener;
        List<RubbishEntity> list = RubbishHelper.getResiduesExcluding(AppUtils.getInstalledPackageNames(BaseApplication.getInstance()));
        Map<String, List<RubbishEntity>> group = CacheHelper.groupByPackage(list);

        for (String str : group.keySet()) {
            List<RubbishEntity> entries = group.get(str);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), str);
            AppRubbishGroup appRubbishGroup = new AppRubbishGroup(str, appName, ResidueScanner.this.ldrawable);
            Iterator<RubbishEntity> iterator = entries.iterator();
            while (iterator.hasNext()) {
                RubbishEntity rubbishEntity = iterator.next();
                // Rewrites the relative path in place before measuring, so the entity ends up
                // holding the absolute path.
                rubbishEntity.filePath = CacheHelper.prefixWithRoot(rubbishEntity.filePath);
                rubbishEntity.size = FileUtils.getSize(new File(rubbishEntity.filePath));
                appRubbishGroup.addItem(rubbishEntity, rubbishEntity.size);
                // Overrides the name resolved above on every entry, so the last entry's appName
                // wins; with three entries the group shows the third one's name.
                appRubbishGroup.setAppName(rubbishEntity.appName);
            }
            if (ResidueScanner.this.listener != null)
                ResidueScanner.this.listener.onGroupFound(appRubbishGroup);
            if (appRubbishGroup.getTotalSize() > 0L) {
                appRubbishGroup.setSelected(true);
                result.addGroup(appRubbishGroup);
            }
        }
        if (ResidueScanner.this.listener != null)
            ResidueScanner.this.listener.onScanFinished(result);
    }
}
