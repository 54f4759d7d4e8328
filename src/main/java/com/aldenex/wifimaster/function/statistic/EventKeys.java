/*
 * JSON field names for analytics events; changing a value renames that field in every event built
 * with it.
 */
package com.aldenex.wifimaster.function.statistic;

public interface EventKeys {
    String KEY_PAGE_ID = "page_id";
    String KEY_PAGE_TITLE = "page_title";
    String KEY_AHEAD_PAGE_TITLE = "aheadpage_title";
    String KEY_ELEMENT_POSITION = "element_position";
    String KEY_ELEMENT_TITLE = "element_title";

    String KEY_PKG_NAME = "pkg_name";

    String KEY_IS_SUCCEED = "is_succeed";
    String KEY_LIMITS_TYPE = "limits_type";

}
