package com.aldenex.wifimaster.function.statistic;

/**
 * Labels telling where the user entered a page from.
 */
public interface EntrySource {
    /**
     * Values are sent verbatim, so keep the escapes byte-exact when editing.
     */
    String OUTSIDE_APP = "\u7aef\u5916";
    String ENTER_FROM_OUTSIDE = "\u7aef\u5916\u8fdb\u5165";
    String OPEN_ACTIVELY = "\u4e3b\u52a8\u6253\u5f00";
    String NOTIFICATION_BAR = "\u901a\u77e5\u680f";
    String MENU = "menu";
}
