/*
 * Groups the rubbish entities found for one package and keeps a running byte total as items are
 * added. Each group carries a selected flag, and RubbishScanResult sums the totals of the selected
 * groups. The app name can be replaced later, while the package name and the item list are fixed
 * at construction.
 */
package com.aldenex.wifimaster.model.rubbish;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppRubbishGroup {

    /**
     * Grows only through addItem. It stays 0 until the first accepted item.
     */
    private long totalSize;

    private String packageName;
    private String appName;
    private Drawable icon;

    private boolean                 selected;
    private List<RubbishEntity> items;

    public AppRubbishGroup(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
        // Looks up the installed app's icon through the application instance, so it needs no
        // Context from the caller.
        this.icon = AppUtils.getAppIcon(BaseApplication.getInstance(), packageName);
        this.items = new ArrayList<>();
    }

    public AppRubbishGroup(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.items = new ArrayList<>();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the live list. Adding to it directly bypasses the package and size checks and leaves
     * totalSize unchanged.
     */
    public List<RubbishEntity> getItems() {
        return items;
    }

    /**
     * Accepts only an item whose packageName matches this group and whose size is positive. For
     * example, size 0 or a different package returns false and leaves the group unchanged, while
     * size 2048 adds 2048 to totalSize and returns true.
     */
    public boolean addItem(RubbishEntity item, long size) {
        if (!this.packageName.equals(item.packageName)) {
            return false;
        }
        if (size <= 0) {
            return false;
        }
        this.totalSize += size;
        this.items.add(item);
        return true;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

}
