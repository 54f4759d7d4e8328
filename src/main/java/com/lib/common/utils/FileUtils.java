package com.lib.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * The shared storage root, without a trailing separator.
     */
    public static String getRootPath() {
        return StorageUtils.getStoragePath();
    }

    public static String getStorageRootPath() {
        return StorageUtils.getStoragePath();
    }

    /**
     * The app's cache folder on shared storage: root/Android/data/pkg/cache.
     */
    public static String getAppCacheDir(String packageName) {
        return getRootPath() + "/Android/data/" + packageName + "/cache";
    }

    public static String getCachePath(String packageName) {
        return getAppCacheDir(packageName);
    }

    /**
     * The length of a file, or the summed length of every file under a folder; 0 when absent.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static long getFolderSize(File file) {
        return getSize(file);
    }

    public static long getFileSize(File file) {
        return getSize(file);
    }

    /**
     * Deletes a file, or a folder with everything in it. True only when nothing is left.
     */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The extension with its dot, as named (".jpg"), or "" when the name has none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String formatSize(long size) {
        return FileSizeUtils.formatSize(size);
    }
}
