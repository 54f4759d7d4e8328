package com.aldenex.wifimaster.function.free;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime permissions the app's tools ask for: location for the Wi-Fi scan, storage for the
 * cleaners and the speed test. PermissionActivity lists them.
 */
public class PermissionHelper {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True while at least one of PERMISSIONS is not granted, which is when the permission guide
     * icon shows.
     */
    public static boolean hasDeniedPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
