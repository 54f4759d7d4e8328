/*
 * True for any non-null char sequence longer than zero, so a string of spaces counts as not empty.
 */
package com.to.base.common;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }
}
