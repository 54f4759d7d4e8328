/*
 * Extends the icon-and-title resource item with a public checked flag, which is set at
 * construction and can change later.
 */
package com.aldenex.wifimaster.clean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CheckableResourceItem extends ResourceItem {
    public boolean checked;

    public CheckableResourceItem(@DrawableRes int icon, @StringRes int title, boolean checked) {
        super(icon, title);
        this.checked = checked;
    }
}
