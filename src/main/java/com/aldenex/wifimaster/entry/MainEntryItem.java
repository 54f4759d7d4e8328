/*
 * Mutable holder for one main-screen entry: display text, string and drawable resource ids, and
 * flags for pinned, enabled, visible and red-dot state.
 */
package com.aldenex.wifimaster.entry;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MainEntryItem {

    public String  title;
    public String  summary;
    public CharSequence description;
    public boolean pinned   = false;//置顶
    public boolean enabled  = true;//可用
    public boolean visible  = true;//可见
    public boolean showRedDot = false;
    /**
     * Resource ids default to 0 and sit beside the plain title and summary strings.
     */
    public @StringRes int titleRes;
    public @StringRes int summaryRes;
    public @DrawableRes int iconRes;
}
