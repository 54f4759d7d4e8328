/*
 * Receives found files by category type, each category's completion, then overall completion.
 */
package com.aldenex.wifimaster.filescan;

import com.aldenex.wifimaster.clean.model.FileItem;

public interface CleanCallback {
    void onItemFound(int type, FileItem item);

    void onCategoryDone(int type);

    void onAllDone();
}
