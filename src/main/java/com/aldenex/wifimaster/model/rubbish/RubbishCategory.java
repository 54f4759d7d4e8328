/*
 * Collects the rubbish files for one named category and package, with checked and expanded flags
 * for the UI. Total size is accumulated as files are added. Selected size is recomputed from each
 * file's selected flag on every call.
 */
package com.aldenex.wifimaster.model.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RubbishCategory {
    /**
     * The sum of fileSize for every file passed to addFile, whether or not that file is selected.
     */
    private long    totalSize;
    private String  name;
    private Drawable icon;
    private boolean checked;
    private boolean expanded;

    private String                   packageName;
    private List<RubbishFile> files;

    public RubbishCategory(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
        this.icon = AppUtils.getAppIcon(BaseApplication.getInstance(), packageName);
        files = new ArrayList<>();
    }

    /**
     * Counts only selected files. For example, a selected file of 100 bytes and an unselected file
     * of 50 bytes give 100, while getTotalSize returns 150.
     */
    public long getSelectedSize() {
        long size = 0;
        for (RubbishFile file : files) {
            if (file.selected) {
                size += file.fileSize;
            }
        }
        return size;
    }

    /**
     * Live list. Files added here directly are not counted in totalSize.
     */
    public List<RubbishFile> getFiles() {
        return files;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * Appending and adding to the total together keep totalSize equal to the sum of the list.
     */
    public void addFile(RubbishFile file) {
        files.add(file);
        totalSize += file.fileSize;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

}
