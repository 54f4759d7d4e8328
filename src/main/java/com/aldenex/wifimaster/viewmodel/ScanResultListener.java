/*
 * Receives the end of a cache scan and turns it into two expandable groups, installed first and
 * uninstalled second, which it emits once on the emitter supplied by FileScanViewModel before
 * completing. Per-group callbacks do nothing, so all work happens in onScanFinished. Each app
 * group contributes at most one FileItem, built from its first entity's path and kept only if that
 * file exists. The group's package name then decides which list it joins, by matching it against
 * the installed package names.
 */
package com.aldenex.wifimaster.viewmodel;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.cache.scan.CacheScanner;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ScanResultListener
    implements CacheScanner.ScanListener {

  final FileScanViewModel host;
  final ObservableEmitter emitter;

  ScanResultListener(FileScanViewModel host, ObservableEmitter emitter) {
    this.host = host;
    this.emitter = emitter;
  }

  @Override public void onGroupFound(AppRubbishGroup group) {

  }

  @Override public void onScanFinished(RubbishScanResult result) {
    List<FileGroup> fileGroupList = new ArrayList<>();
    List<FileItem> installedData = new ArrayList<>();
    List<FileItem> uninstalledData = new ArrayList<>();
    // A null result or null group list still emits both groups, just empty, so the subscriber
    // always receives exactly two groups.
    if (result != null) {
      List<AppRubbishGroup> rubbishGroupList = result.getGroups();
      if (null != rubbishGroupList) {
        // The installed package list is fetched once per scan, not once per group.
        List<String> installedPackageNames =
            AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        for (AppRubbishGroup rubbishGroup : rubbishGroupList) {
          List<RubbishEntity> entityList = rubbishGroup.getItems();
          // Groups with no entities, or with a null first entity, are skipped.
          if (entityList != null && entityList.size() > 0) {
            final RubbishEntity rubbishEntity = entityList.get(0);
            if (rubbishEntity != null) {
              File file = new File(rubbishEntity.filePath);
              if (file.exists()) {
                final FileItem fileItem = new FileItem(file);
                // A group whose package is installed goes to index 0, and any other group goes to
                // index 1.
                if (installedPackageNames.contains(rubbishGroup.getPackageName())) {
                  installedData.add(fileItem);
                } else {
                  uninstalledData.add(fileItem);
                }
              }
            }
          }
        }
      }
    }

    final FileGroup fileGroup1 =
        new FileGroup(BaseApplication.getInstance().getString(R.string.installed), installedData);
    fileGroup1.setExpanded(true);
    fileGroupList.add(fileGroup1);
    final FileGroup fileGroup2 =
        new FileGroup(BaseApplication.getInstance().getString(R.string.uninstalled),
            uninstalledData);
    fileGroup2.setExpanded(true);
    fileGroupList.add(fileGroup2);
    // onComplete follows onNext, so the stream delivers one value and then ends.
    emitter.onNext(fileGroupList);
    emitter.onComplete();
  }
}
