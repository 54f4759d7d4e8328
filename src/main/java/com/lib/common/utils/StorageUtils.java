package com.lib.common.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The shared storage root, without a trailing separator.
     */
    public static String getStoragePath() {
        return getStorageDir().getAbsolutePath();
    }

    /**
     * Hidden files (a name starting with a dot) are left out of the scans.
     */
    public static boolean isExcluded(File file) {
        return file.getName().startsWith(".");
    }
}
