package com.aldenex.wifimaster.function.free;

import android.content.Context;

/**
 * The permission guide is offered after a function only while it has something left to grant.
 */
public class FreeFunctionHelper {

    public static boolean isFreeFunctionOpen(Context context) {
        return PermissionHelper.hasDeniedPermissions(context);
    }
}
