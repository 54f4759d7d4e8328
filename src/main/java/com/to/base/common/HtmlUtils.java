/*
 * Parses HTML into a Spanned. On API 24 and later it passes FROM_HTML_MODE_LEGACY, which matches
 * the older one-argument call.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
