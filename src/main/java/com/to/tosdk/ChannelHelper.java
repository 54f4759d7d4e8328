/*
 * Parses the channel string that ChannelReaderUtil reads as "company|code" and caches both parts
 * in static fields, reading lazily on first use. setChannelCode lets startup code impose a code
 * instead. The is* checks classify a code by a case-insensitive substring keyword, so
 * AdChannelManager can route "jrtt" codes to HumeSDK.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {

    private static final String jrttKeyword = "jrtt";
    private static final String gdtKeyword = "gdt";
    private static final String pddKeyword = "pdd";
    private static final String kshouKeyword = "kshou";
    public static String channelCompany;
    /**
     * Set either by setChannelCode or by readChannel, whichever ran last.
     */
    private static String channelCode;

    /**
     * readChannel overwrites this whenever it finds a non-empty channel, so a later
     * getChannelCompany call made while the company is empty replaces a code set here.
     */
    public static void setChannelCode(String channelCode) {
        ChannelHelper.channelCode = channelCode;
    }

    public static boolean isPdd(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains(pddKeyword);
        }
        return false;
    }

    public static boolean isGdt(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.toLowerCase().contains(gdtKeyword);
        }
        return false;
    }

    /**
     * Matches anywhere, ignoring case: "JRTT_5" and "xjrtt" both return true; null or "" returns
     * false.
     */
    public static boolean isJrtt(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.toLowerCase().contains(jrttKeyword);
        }
        return false;
    }

    public static boolean isKshou(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains(kshouKeyword);
        }
        return false;
    }

    private static void readChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // Splits on a literal '|', which must be escaped as a regex. "a|b_1" gives company "a"
            // and code "b_1", any third segment is ignored, and "b_1" alone sets only the code.
            String[] split = channel.split("\\|");
            if (split.length >= 2) {
                channelCompany = split[0];
                channelCode = split[1];
            } else if (split.length == 1) {
                channelCode = split[0];
            }
        }
    }

    public static String getChannelCompany(Context context) {
        if (TextUtils.isEmpty(channelCompany)) {
            readChannel(context);
        }
        return channelCompany;
    }

    public static String getChannelCode(Context context) {
        if (TextUtils.isEmpty(channelCode)) {
            readChannel(context);
        }
        // An empty result is not cached, so every call retries the read before falling back to
        // "to_unknown".
        if (TextUtils.isEmpty(channelCode)) {
            return "to_unknown";
        }
        return channelCode;
    }
}
