/*
 * Gives the user id held by UserInfoManager and today's local date, formatted through TimeUtils.
 */
package com.lib.common.utils;

import sdk.core.user.UserInfoManager;

public class UserHelper {

    public static String getUserId() {
        return UserInfoManager.getInstance().getUserId();
    }

    /**
     * Today's local date, as yyyy-MM-dd.
     */
    public static String getTodayDate() {
        return TimeUtils.formatDate(System.currentTimeMillis());
    }
}
