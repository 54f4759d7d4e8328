/*
 * Flags devices for quirk handling by manufacturer (xiaomi) or by brand (oppo, vivo, redmi)
 * through RomUtils.
 */
package com.to.base.common;

/**
 * 在 Android Q 上需要一次性申请全部权限的机型。
 */
public class DeviceUtils {

    public static boolean isPermissionQuirkRom() {
        return RomUtils.isManufacturer("xiaomi");
    }

    public static boolean isPermissionQuirkBrand() {
        return RomUtils.isBrand("oppo", "vivo", "redmi");
    }
}
