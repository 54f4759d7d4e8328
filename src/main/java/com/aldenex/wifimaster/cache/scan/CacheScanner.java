/*
 * Contract for one junk category: scan runs on a worker thread, reporting each app group, then the
 * final result, to the listener.
 */
package com.aldenex.wifimaster.cache.scan;

import androidx.annotation.WorkerThread;

import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

public interface CacheScanner {
    @WorkerThread
    void scan(ScanListener listener);

    public static interface ScanListener {
        void onGroupFound(AppRubbishGroup group);

        void onScanFinished(RubbishScanResult result);
    }
}
