/*
 * Reports storage usage and finds large or same-named files under the storage path that
 * StorageUtils gives. getStorageStats multiplies StatFs block counts by block size.
 * findMediaFilesLargerThan asks the media store for files above a byte threshold. findLargeFiles
 * and findDuplicateGroups walk the directory tree themselves, with recursive collectors that fill
 * a list or map owned by the caller. findDuplicateGroups then keeps only the map buckets holding
 * more than one file.
 */
package com.aldenex.wifimaster.filescan;

import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.StorageUtils;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileScanner {

    /**
     * Byte totals for one volume; usedRatio gives the used share as a fraction, e.g. 64 GB total
     * with 16 GB available gives 0.75.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;

        public StorageStats(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        public float usedRatio() {
            return (float) (totalBytes - availableBytes) / totalBytes;
        }
    }

    public static StorageStats getStorageStats() {
        StatFs statFs = new StatFs(StorageUtils.getStoragePath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        statFs.getFreeBlocksLong();
        statFs.getTotalBytes();
        statFs.getAvailableBytes();
        // Available blocks are those StatFs reports as usable by applications, so the second value
        // can be smaller than the free space on the volume.
        return new StorageStats(blockCount * blockSize, blockSize * availableBlocks);
    }

    /**
     * Queries the media store for existing files of at least the given size in megabytes.
     *
     * @return the found files, or null if the query failed
     */
    public static List<FileItem> findMediaFilesLargerThan(int sizeMb) {
        List<FileItem> files = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};
        // The SIZE column holds bytes, so the megabyte argument is converted below; for sizeMb 10
        // the bound is 10485760, and a file of exactly that size matches.
        String selection = MediaStore.Files.FileColumns.SIZE + ">= ?";
        String[] selectionArgs =
                new String[] {String.valueOf(sizeMb * 1024 * 1024)};
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            // Only the DATA path is read, and rows whose file no longer exists on disk are
            // dropped.
            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndex);
                File file = new File(path);
                if (file.exists()) {
                    files.add(new FileItem(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the files gathered so far and returns null, so callers must
            // tell null apart from an empty list.
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return files;
    }

    /**
     * Returns every file under the storage directory larger than size megabytes, in listing order,
     * or an empty list if none match.
     */
    public static List<FileItem> findLargeFiles(int size) {
        File root = StorageUtils.getStorageDir();
        List<FileItem> result = new ArrayList<>();
        collectLargeFiles(root, size, result);
        return result;
    }

    private static void collectLargeFiles(File root, int size, List<FileItem> collection) {
        if (root == null || collection == null) {
            return;
        }
        long lenght = root.length();
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    collectLargeFiles(file, size, collection);
                }
            }
        } else {
            // Length becomes megabytes as a float and is compared strictly: with size 5, a file of
            // 5242880 bytes is exactly 5.0 and is left out, while one byte more is included.
            float sizeInMb = (float) (lenght * 1.0 / 1024 / 1024);
            if (sizeInMb > size) {
                collection.add(new FileItem(root));
            }
        }
    }

    /**
     * 遍历文件夹内容
     *
     * @param root
     */

    private static void collectDuplicateFiles(File root, Map<String, List<FileItem>> dupMap) {
        if (root == null || dupMap == null) {
            return;
        }

        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    collectDuplicateFiles(file, dupMap);
                }
            }
        } else {
            if (StorageUtils.isExcluded(root)) {
                return ;
            }

            String key = root.getName();
            if (root.length() > 0) {
                List<FileItem> itemList = dupMap.get(key);
                if (itemList == null) {
                    itemList = new ArrayList<>();
                    dupMap.put(key, itemList);
                }
                itemList.add(new FileItem(root));
            }
        }
    }
    /**
     * The LinkedHashMap keeps first-seen name order. Names seen once are dropped, and each
     * remaining group is sorted newest first by last-modified time, then wrapped with the file
     * name as its key.
     */
    public static List<FileGroup> findDuplicateGroups() {
        Map<String, List<FileItem>> dupMap = new LinkedHashMap<>();
        collectDuplicateFiles(StorageUtils.getStorageDir(), dupMap);
        List<FileGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : dupMap.entrySet()) {
            List<FileItem> value = entry.getValue();
            if (value.size() > 1) {
                Collections.sort(value, (o1, o2) -> {
                    return Long.compare(o2.getLastModified(), o1.getLastModified());
                });
                result.add(new FileGroup(entry.getKey(), value));
            }
        }
        return result;
    }

}
