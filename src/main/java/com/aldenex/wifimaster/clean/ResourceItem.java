/*
 * Bundles drawable and string resource ids for a list entry; the constructors chain, so any id not
 * given is stored as -1.
 */
package com.aldenex.wifimaster.clean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResourceItem {
    /**
     * A title-only entry ends up with -1 for both icon and summary.
     */
    public ResourceItem(@StringRes int title) {
        this(-1, title);
    }

    public ResourceItem(@DrawableRes int icon, @StringRes int title) {
        this(icon, title, -1);
    }

    public ResourceItem(@DrawableRes int icon, @StringRes int title, @StringRes int summary) {
        this.iconRes = icon;
        this.titleRes = title;
        this.summaryRes = summary;
    }

    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    @StringRes
    public int summaryRes;
}
