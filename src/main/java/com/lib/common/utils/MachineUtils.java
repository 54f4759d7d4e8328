package com.lib.common.utils;

import android.content.Context;

/**
 * Device capabilities that depend on the vendor's system apps.
 */
public class MachineUtils {

    private static final String[][] AUTO_START_PAGES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };

    /**
     * Whether the device has a vendor page where the user can allow this app to auto-start.
     */
    public static boolean isAutoStartSupported(Context context) {
        for (String[] page : AUTO_START_PAGES) {
            if (RomUtils.resolves(page[0], page[1])) {
                return true;
            }
        }
        return false;
    }
}
