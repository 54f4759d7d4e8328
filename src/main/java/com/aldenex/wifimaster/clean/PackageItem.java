/*
 * Wraps a package's PackageInfo with a selected flag; both fields are public, and setSelected only
 * assigns the flag.
 */
package com.aldenex.wifimaster.clean;

import android.content.pm.PackageInfo;

public class PackageItem {
    public PackageItem(PackageInfo info, boolean selected) {
        this.packageInfo = info;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PackageInfo packageInfo;
    public boolean selected;
}
