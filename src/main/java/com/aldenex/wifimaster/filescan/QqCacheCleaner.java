/*
 * Scans a fixed list of directories under the storage root and reports files, sorted into numeric
 * type keys, through a CleanCallback. The constructor fills pathsByType once, with absolute paths
 * built from the cached root. scan starts one background task per type on the RxJava io scheduler.
 * Each task walks its paths, reports items, then signals onCategoryDone, and a shared atomic
 * counter lets the last task to finish call onAllDone. getInstance returns the single shared
 * instance.
 */
package com.aldenex.wifimaster.filescan;

import android.text.TextUtils;

import com.lib.common.utils.StorageUtils;
import com.aldenex.wifimaster.clean.model.FileItem;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class QqCacheCleaner {
    /**
     * Maps each type key to absolute directory paths; filled in the constructor and afterwards
     * only read, by scan tasks on background threads.
     */
    private Map<Integer, List<String>> pathsByType;
    /**
     * Number of type tasks finished in the current scan, compared with the key count to detect the
     * last one.
     */
    private AtomicInteger finishedCount = new AtomicInteger();
    private static final String TAG = "QQCleanManager";

    public QqCacheCleaner() {
        this.pathsByType = new HashMap<>();
        initPaths();
    }

    private void initPaths(){

        List<String> temps = new ArrayList<>();
        temps.add(resolvePath("/.qmt"));
        temps.add(resolvePath("/tencent/blob/mqq"));
        temps.add(resolvePath("/Tencent/Midas/log"));

        temps.add(resolvePath("/Qmap/RasterMap/Grid"));
        temps.add(resolvePath("/Tencent/MobileQQ/iar"));
        temps.add(resolvePath("/Tencent/MobileQQ/kata"));
        temps.add(resolvePath("/tencent/MobileQQ/card"));

        temps.add(resolvePath("/Tencent/MobileQQ/emoji"));
        temps.add(resolvePath("/Tencent/MobileQQ/thumb"));
        temps.add(resolvePath("/Tencent/MobileQQ/early"));
        temps.add(resolvePath("/.AppCenterWebBuffer_QQ"));
        temps.add(resolvePath("/Tencent/MobileQQ/.gift"));
        temps.add(resolvePath("/Tencent/tassistant/pic"));
        temps.add(resolvePath("/Tencent/tassistant/log"));

        temps.add(resolvePath("/Tencent/tassistant/cache"));
        temps.add(resolvePath("/Tencent/MobileQQ/.apollo"));
        temps.add(resolvePath("/Tencent/MobileQQ/appicon"));
        temps.add(resolvePath("/Tencent/MobileQQ/ar_model"));
        temps.add(resolvePath("/Tencent/MobileQQ/portrait"));
        temps.add(resolvePath("/Tencent/MobileQQ/.pendant"));
        temps.add(resolvePath("/Tencent/MobileQQ/DoutuRes"));
        temps.add(resolvePath("/Tencent/MobileQQ/photoplus"));
        temps.add(resolvePath("/Tencent/MobileQQ/status_ic"));
        temps.add(resolvePath("/Tencent/MobileQQ/RedPacket"));
        temps.add(resolvePath("/Tencent/MobileQQ/qqconnect"));
        temps.add(resolvePath("/Tencent/MobileQQ/voicechange"));
        temps.add(resolvePath("/Tencent/MobileQQ/profilecard"));
        temps.add(resolvePath("/Tencent/MobileQQ/WebViewCheck"));
        temps.add(resolvePath("/Tencent/MobileQQ/babyQIconRes"));
        temps.add(resolvePath("/Tencent/MobileQQ/msgpushnotify"));
        temps.add(resolvePath("/QQSecureDownload/.CacheADImage"));
        temps.add(resolvePath("/Tencent/qzone/.AppCenterImgCache"));
        temps.add(resolvePath("/Tencent/tbs/com.tencent.mobileqq"));
        temps.add(resolvePath("/Tencent/MobileQQ/signaturetemplate"));
        temps.add(resolvePath("/Tencent/wtlogin/com.tencent.mobileqq"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/file"));
        temps.add(resolvePath( "/Android/data/com.tencent.mobileqq/files/.info"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/files/tbslog"));
        temps.add(resolvePath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));

        temps.add(resolvePath( "/Tencent/MobileQQ/diskcache"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        temps.add(resolvePath("/Android/data/com.qzone"));
        temps.add(resolvePath( "/Android/data/com.tencent.mobileqq/qzone"));

        pathsByType.put(2, temps);

        temps = new ArrayList<>();
        temps.add(resolvePath("/tencent/MobileQQ/chatpic"));
        temps.add(resolvePath("/tencent/MobileQQ/shortvideo/thumbs"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, temps);


        temps = new ArrayList<>();
        temps.add(resolvePath("/tencent/MobileQQ/shortvideo"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        temps.add(resolvePath( "/Android/data/com.tencent.mobileqq/cache/superplayer"));
        pathsByType.put(5, temps);


        temps = new ArrayList<>();
        temps.add(resolvePath("/tencent/QQfile_recv"));
        temps.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3,temps);

        temps = new ArrayList<>();
        // The asterisk run is a placeholder that scan replaces with each numeric folder name from
        // findQqNumberDirs, so this entry can expand to several paths or to none.
        temps.add(resolvePath("/tencent/MobileQQ/********/ptt"));

        pathsByType.put(6, temps);

    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    /**
     * Reads the storage path directly rather than through the cached root; its children are the
     * candidates for the placeholder.
     */
    private File getQqDirectory(){
        return new File(StorageUtils.getStoragePath() + "/tencent/MobileQQ");
    }

    /**
     * Plain concatenation, so each relative path must begin with a slash.
     */
    private String resolvePath(String path) {
        String root = getRootPath();
        String clean = null;
        clean = root + path;
        return clean;
    }

    private String rootPath;
    /**
     * Caches the storage path on first use; initPaths triggers this from the constructor, so every
     * later path uses the same root.
     */
    private String getRootPath() {
        if (rootPath == null) {
            rootPath = StorageUtils.getStoragePath();
        }
        return rootPath;
    }

    /**
     * The JVM initializes this holder class once, on first access, so the instance is built lazily
     * and getInstance always returns the same one.
     */
    private static class SingletonHolder {
        static QqCacheCleaner INSTANCE = new QqCacheCleaner();
    }

    public static QqCacheCleaner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void scan(CleanCallback callback) {
        // Clearing the counter before any task starts means onAllDone fires after as many category
        // completions as there are keys, five with the paths above.
        resetCounter();
        for (Map.Entry<Integer, List<String>> entry : pathsByType.entrySet()) {
            // Each type runs in its own subscription on the io scheduler, so types are scanned in
            // parallel. Callback methods may therefore run on several threads at once, in no fixed
            // order across types.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                int type = entry.getKey();
                List<String> path = entry.getValue();
                //其他文件夹
                File otherDir = null;
                // Types 5 and 4 also check one extra folder under the root; only its top-level
                // files are looked at.
                if (5 == type) {
                    otherDir = new File(getRootPath(), "/Movies");//UDisk3/Movies/QQ视频xxxx.MP4
                } else if (4 == type) {
                    otherDir = new File(getRootPath(), "/Tencent/QQ_Images");
                }
                if (otherDir != null) {
                    scanDirectory(type, otherDir, callback);
                }

                String postSuffix = extensionForType(type);
                for (String pathName : path) {
                    // The numeric folder list is read again for each placeholder path, and the
                    // path is scanned once per folder found; with two folders it is scanned twice.
                    if (pathName.contains("********")) {
                        List<String> QQNumberDirs = findQqNumberDirs();
                        for (String qqNumber : QQNumberDirs) {
                            String rePath = pathName.replace("********", qqNumber);
                            scanPattern(type, rePath, postSuffix, callback);
                        }
                    } else {
                        scanPattern(type, pathName, postSuffix, callback);
                    }
                }

                if (callback != null) {
                    callback.onCategoryDone(type);
                }
                // Incremented after onCategoryDone, so onAllDone always comes after the last
                // category's done signal, on the same thread.
                int finished = finishedCount.incrementAndGet();
                if (finished == pathsByType.size()) {
                    if (callback != null) {
                        callback.onAllDone();
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        }
    }

    /**
     * Walks without a depth limit, and zero-length or excluded files never reach the visitor. The
     * suffix check here is case-sensitive, and an empty suffix lets every visited file through.
     */
    private void scanPattern(int type, String pathName, String postSuffix, final CleanCallback callback) {
        File file = new File(pathName);
        FileWalker.walkDepth(file, 1, -1, new FileWalker.FileVisitor() {
            @Override
            public void onFile(File file, long size) {
                String name = file.getAbsolutePath();
                // only files ending with the type's extension, if it has one
                if (TextUtils.isEmpty(postSuffix) || name.endsWith(postSuffix)) {
                    if (callback != null) {
                        FileItem item = new FileItem(file);

                        callback.onItemFound(type, item);
                    }
                }


            }
        });

    }

    /**
     * Visits only files directly inside dir, because drill is 1. The name is lower-cased before
     * the suffix check, so a .MP4 file still matches .mp4. For type 5 the file name must also
     * start with the fixed prefix checked below.
     */
    private void scanDirectory(int type, File dir, final CleanCallback callback) {
        final String postFix = extensionForType(type);
        FileWalker.walkDepth(dir, 1, 1, new FileWalker.FileVisitor() {
            @Override
            public void onFile(File file, long size) {
                String name = file.getAbsolutePath();
                String fileName = file.getName();
                if (5 == type ) {
                    if (!fileName.startsWith("QQ视频")){
                        return;
                    }
                }
                if (name.toLowerCase(Locale.ROOT).endsWith(postFix)) {
                    if (callback != null) {
                        FileItem item = new FileItem(1, file);
                        callback.onItemFound(type, item);
                    }
                }
            }
        });
    }


    /**
     * Collects names of child entries made of five or more digits, e.g. 12345678 but not 1234 or
     * abc123. Returns an empty list if the directory is missing.
     */
    private List<String> findQqNumberDirs() {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile("^\\d{5,}$");
        File root = getQqDirectory();
        if (root != null && root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (pattern.matcher(file.getName()).matches()) {
                        list.add(file.getName());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Only type 5 has a suffix. Every other type, including 4, gets an empty string, which both
     * scanners treat as matching any file.
     */
    private String extensionForType(int type) {
        switch (type) {
            case 4:
                return "";
            case 5:
                return ".mp4";
            default:
                return "";
        }
    }

}
