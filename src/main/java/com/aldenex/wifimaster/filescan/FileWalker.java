/*
 * Walks directories and reports each file with its length to a FileVisitor callback. visitPath and
 * visitSiblingsMatching resolve their argument against the external storage directory. visitPath
 * and walk descend without limit, and walkDepth can stop after a given number of levels. The
 * recursive walkers skip files for which StorageUtils.isExcluded returns true.
 */
package com.aldenex.wifimaster.filescan;

import android.os.Environment;

import com.lib.common.utils.StorageUtils;

import java.io.File;

/**
 * 遍历文件
 *
 */

public class FileWalker {

    public interface FileVisitor {
        void onFile(File file, long size);
    }

    public static void visitPath(String key, FileVisitor visitor) {
        File realPath = new File(Environment.getExternalStorageDirectory(), key);
        if (realPath.exists()) {
            walkRecursive(realPath, visitor);
        }
    }

    /**
     * The suffix is the last path segment minus its first character, lower-cased. For root
     * logs/x.log, every entry of logs whose path ends in .log in any case is reported. Matching
     * directories are reported too, with length 0.
     */
    public static void visitSiblingsMatching(String root, FileVisitor visitor) {
        File file = new File(Environment.getExternalStorageDirectory(), root);
        File parent = file.getParentFile();
        String postFix = file.getName().substring(1).toLowerCase();
        if (!parent.exists() || !parent.isDirectory()) {
            return;
        }
        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File path : files) {
            String name = path.getAbsolutePath();
            if (name.toLowerCase().endsWith(postFix)) {
                long lenght = 0L;
                if (path.exists() && path.isFile()) {
                    lenght = path.length();
                }
                if (visitor != null) {
                    visitor.onFile(path, lenght);
                }
            }
        }
    }


    public static void walk(File root, FileVisitor visitor) {
        walkDepth(root, 1, -1, visitor);
    }

    /**
     * @param root  root dir
     * @param depth depth
     * @param drill how much layer
     */
    public static void walkDepth(File root, int depth, int drill, FileVisitor visitor) {
        if (root == null || (drill >= 0 && depth > drill)) {
            return;
        }
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    walkDepth(file, depth + 1, drill, visitor);
                } else {
                    if (StorageUtils.isExcluded(file)) {
                        continue;
                    }
                    long lenght = 0L;
                    if (file.exists() && file.isFile()) {
                        lenght = file.length();
                    }
                    if (lenght != 0) {
                        visitor.onFile(file, lenght);
                    }
                }
            }
        }
    }

    /**
     * Unlike walkDepth, this reports zero-length files too and accepts a null visitor.
     */
    private static void walkRecursive(File filePath, FileVisitor visitor) {

        File[] files = filePath.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    walkRecursive(file, visitor);
                } else {
                    if (StorageUtils.isExcluded(file)) {
                        continue;
                    }
                    long lenght = 0L;
                    if (file.exists() && file.isFile()) {
                        lenght = file.length();
                    }
                    if (visitor != null) {
                        visitor.onFile(file, lenght);
                    }
                }
            }
        }

    }
}
