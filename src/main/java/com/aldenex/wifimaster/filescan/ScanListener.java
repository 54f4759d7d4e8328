/*
 * Receives each file a scan finds and byte sizes found.
 */
package com.aldenex.wifimaster.filescan;

import com.aldenex.wifimaster.clean.model.FileItem;

public interface ScanListener {

    void onFileFound(FileItem item);

    void onBytesFound(long size);

}
