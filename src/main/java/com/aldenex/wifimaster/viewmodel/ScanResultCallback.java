/*
 * Adapts a CacheScanner listener to an Rx emitter. The scan's group list is emitted once when the
 * scan finishes, and the stream then completes. Per-group progress is ignored, and a null result
 * emits nothing and leaves the stream open.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.cache.scan.CacheScanner;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ScanResultCallback implements CacheScanner.ScanListener {
    final FileScanViewModel owner;
    final ObservableEmitter emitter;

    ScanResultCallback(FileScanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onGroupFound(AppRubbishGroup group) {

    }

    @Override
    public void onScanFinished(RubbishScanResult result) {
        if (result != null) {
            List<AppRubbishGroup> groups = result.getGroups();
            emitter.onNext(groups);
            emitter.onComplete();
        }
    }
}
