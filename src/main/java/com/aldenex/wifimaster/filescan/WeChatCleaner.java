/*
 * Finds WeChat cache files on external storage, grouped by integer category type, and reports them
 * through a CleanCallback. The constructor builds the category map once: path lists read from the
 * encrypted asset by WeChatHelper under keys 1 and 2, then directories found under the MicroMsg
 * root under keys 3 to 7. cleanAll runs one background task per category, choosing
 * collectFromPaths for path-rule types and collectCategory for the rest; both hand each file to
 * FileWalker visitors that call onItemFound. A shared atomic counter lets the last task to finish
 * fire onAllDone.
 */
package com.aldenex.wifimaster.filescan;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.constant.ToolType;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class WeChatCleaner {

    private static final String LOG_TAG = "WxCleanManager";

    /**
     * Names of entries inside each account directory that scanCategories maps to keys 5, 4, 6 and
     * 7; DOWNLOAD_DIR is joined to the root and to the storage root for key 3.
     */
    public static final String VIDEO_DIR = "video";
    public static final String IMAGE_DIR = "image2";
    public static final String VOICE_DIR = "voice2";
    public static final String EMOJI_DIR = "emoji";
    public static final String DOWNLOAD_DIR = "Download";

    /**
     * Category type to path list, filled once in the constructor and read by cleanAll; the asset
     * keys 1 and 2 and the scanned keys 3 to 7 do not overlap, so neither putAll overwrites the
     * other.
     */
    private Map<Integer, List<String>> categories = new HashMap<>();
    /**
     * Static, so the resolved root is shared by all instances and kept for the life of the process
     * after the first getMsgRootDir call.
     */
    private static File msgRootDir;
    /**
     * Counts categories whose background task has finished in the current cleanAll run.
     */
    private AtomicInteger finishedCount = new AtomicInteger();

    /**
     * The JVM creates INSTANCE on the first getInstance call, so the constructor's disk and asset
     * reads run on that caller's thread.
     */
    private static class InstanceHolder {
        static WeChatCleaner INSTANCE = new WeChatCleaner();
    }

    public static WeChatCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WeChatCleaner() {
        initCategories();
    }

    private void initCategories(){
        // type - key - value 微信DB多分类
        Map<Integer, List<String>> dbCategories = loadDbCategories();
        categories.putAll(dbCategories);
        // type - key - value 微信目录遍历多分类
        Map<Integer, List<String>> scanCategories = scanCategories();
        categories.putAll(scanCategories);

        LogUtils.d(LOG_TAG, "CleanMap Size", categories.size());
    }

    // 获取 账号目录 文件列表
    private List<String> listAccountDirs() {
        List<String> res = new ArrayList<>();
        // Only names of exactly 32 ASCII letters or digits count as accounts; matches() needs the
        // whole name to fit, so a 33-character name is skipped.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{32}");

        File root = getMsgRootDir();
        // A missing root, a root that is not a directory or an unreadable listing all give an
        // empty list, which makes collectFromPaths skip templates.
        if (root != null && root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (pattern.matcher(f.getName()).matches()) {
                        res.add(f.getName());
                    }
                }
            }
        }

        return res;
    }

    private void resetFinishedCount(){
        finishedCount.set(0);
    }

    /**
     * Looks two levels below the MicroMsg root: each direct child directory, then its entries by
     * exact name. Example: root/<account>/image2 adds that absolute path to key 4 and
     * root/<account>/video adds it to key 5; entries match by name only, files included.
     */
    public Map<Integer, List<String>> scanCategories() {

        Map<Integer, List<String>> res = new HashMap<>(5);
        File root = getMsgRootDir();
        File[] files = root.listFiles();
        // With a missing or empty root this returns an empty map, so keys 3 to 7 are absent rather
        // than empty lists.
        if (files != null && files.length != 0) {
            List<String> videoDirs = new ArrayList<>();
            List<String> imageDirs = new ArrayList<>();
            List<String> voiceDirs = new ArrayList<>();
            List<String> emojiDirs = new ArrayList<>();
            List<String> wxDownloadDirs = new ArrayList<>();

            res.put(5, videoDirs);
            res.put(4, imageDirs);
            res.put(6, voiceDirs);
            res.put(7, emojiDirs);
            res.put(3, wxDownloadDirs);

            for(File f1: files){
                if (f1.isDirectory()){
                    File[] children = f1.listFiles();
                    if (children != null){
                        for (File f2: children){
                            String childName = f2.getName();
                            String absolutePath = f2.getAbsolutePath();
                            int type = -1;
                            if (!TextUtils.isEmpty(childName)){
                                // 按子目录名归类：0 视频，1 图片，2 语音，3 表情
                                switch (childName){
                                    case VIDEO_DIR:
                                        type = 0;
                                        break;
                                    case IMAGE_DIR:
                                        type = 1;
                                        break;
                                    case VOICE_DIR:
                                        type = 2;
                                        break;
                                    case EMOJI_DIR:
                                        type = 3;
                                        break;
                                    default:
                                        break;
                                }
                                // The local code picks the map key: 0 goes to 5, 1 to 4, 2 to 6, 3
                                // to 7, and -1 adds nothing.
                                switch ((type)){
                                    case 0:
                                        videoDirs.add(absolutePath);
                                        break;
                                    case 1:
                                        imageDirs.add(absolutePath);
                                        break;
                                    case 2:
                                        voiceDirs.add(absolutePath);
                                        break;
                                    case 3:
                                        emojiDirs.add(absolutePath);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Key 3 gets these two fixed paths whenever the root has entries, whether or not the
            // paths exist.
            wxDownloadDirs.add(new File(root, DOWNLOAD_DIR).getAbsolutePath());
            wxDownloadDirs.add(FileUtils.getStorageRootPath() +
                    File.separator + DOWNLOAD_DIR + File.separator + "WeiXin");
        }
        return res;
    }

    public Map<Integer, List<String>> loadDbCategories() {
        return WeChatHelper.readDbCategories(BaseApplication.getInstance());
    }

    public File getMsgRootDir() {
        if (null == msgRootDir) {
            // The lower-case tencent folder is tried first; if it is absent the upper-case path is
            // used without checking it, so even a missing root is cached and later lookups simply
            // find nothing.
            File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            if (!tempDir.exists()) {
                tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg");
            }
            msgRootDir = tempDir;
        }
        return msgRootDir;
    }

    public void collectFromPaths(int type, List<String> mapValueList, CleanCallback cb){
        // A null or empty list reports nothing, but cleanAll still calls onCategoryDone for the
        // type.
        if (mapValueList == null || mapValueList.isEmpty()) {
            return;
        }
        FileWalker.FileVisitor visitor = new FileWalker.FileVisitor() {
            @Override
            public void onFile(File f, long size) {
                if (cb != null) cb.onItemFound(type, new FileItem(f));
            }
        };

        for (String path : mapValueList) {
            if (path == null) continue;
            // The eight-asterisk token stands for an account directory: with accounts A and B one
            // template becomes two paths, each walked by visitPath, and with no accounts the
            // template is skipped.
            if (path.contains("********")) {
                // 列出所有 32 位账号并展开路径
                List<String> accRoot = listAccountDirs();
                if (accRoot != null && accRoot.size() > 0) {
                    List<String> expanded = expandAccountPaths(accRoot, path);
                    for (String e : expanded) FileWalker.visitPath(e, visitor);
                }
            } else if (path.contains("/*.")) {
                FileWalker.visitSiblingsMatching(path, visitor);
            } else {
                FileWalker.visitPath(path, visitor);
            }
        }
    }

    public void cleanAll(@NonNull CleanCallback cb) {
        resetFinishedCount();
        // One Observable per category, each subscribed on the io scheduler, so categories may scan
        // at the same time and callbacks arrive on background threads in no fixed order.
        for (Map.Entry<Integer, List<String>> e : categories.entrySet()) {
            final Map.Entry<Integer, List<String>> entry = e;
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                int type = entry.getKey();
                List<String> pathList = entry.getValue();
                if (ToolType.isPathRuleType(type)){
                    collectFromPaths(type, pathList, cb);
                } else {
                    collectCategory(type, pathList, cb);
                }
                // onCategoryDone fires even when the category reported no files.
                cb.onCategoryDone(type);
                // incrementAndGet lets exactly one task see the count equal categories.size(), so
                // onAllDone fires once, after every onCategoryDone; with 7 categories the seventh
                // task to finish calls it.
                if (finishedCount.incrementAndGet() == categories.size()) {
                    cb.onAllDone();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    public void collectCategory(int type, List<String> paths, CleanCallback cb) {
        List<String> extensions = extensionsFor(type);

        // 单独收集 WeiXin 文件夹
        if (ToolType.isMediaType(type)) {
            List<File> dirs = new ArrayList<>();
            dirs.add(new File(getMsgRootDir(), "WeiXin"));
            File picturesDir = new File(FileUtils.getStorageRootPath() + File.separator + Environment.DIRECTORY_PICTURES, "WeiXin");
            dirs.add(picturesDir);
            for(File dir : dirs){
                scanFolder(type, dir, extensions, cb);
            }
        }

        if (paths == null || paths.isEmpty()) return;
        for (String path : paths) {
            // Each path is walked with depth bounds 1 and 3; media types keep only files whose
            // extension is in the list, and other types report every file.
            FileWalker.walkDepth(new File(path), 1, 3, new FileWalker.FileVisitor() {
                @Override
                public void onFile(File f, long size) {
                    if (ToolType.isMediaType(type)) {
                        String extension = FileUtils.getExtension(f);
                        if (TextUtils.isEmpty(extension) || !extensions.contains(extension)) {
                            return;
                        }
                    }

                    if (cb != null) {
                        FileItem item = new FileItem(f);
                        cb.onItemFound(type, item);
                    }
                }
            });
        }
    }

    private void scanFolder(int type, File root, List<String> extensions, CleanCallback cb){
        FileWalker.walkDepth(root, 1, 1, new FileWalker.FileVisitor() {
            @Override
            public void onFile(File f, long size) {
                String extension = FileUtils.getExtension(f);
                if (!TextUtils.isEmpty(extension) && extensions.contains(extension)) {
                    if (cb != null) {
                        FileItem item = new FileItem(1, f);
                        cb.onItemFound(type, item);
                    }
                }
            }
        });
    }

    /**
     * Only key 5 (.mp4) and key 4 (four image extensions) have entries; any other type gets an
     * empty list, which the media filters treat as matching nothing.
     */
    private List<String> extensionsFor(int type) {
        List<String> list = new ArrayList<>();
        switch (type) {
            case 5:
                list.add(".mp4");
                break;
            case 4:
                list.add(".jpg");
                list.add(".jpeg");
                list.add(".png");
                list.add(".gif");
                break;
        }
        return list;
    }

    /**
     * String.replace swaps every occurrence of the token in the template for the account name.
     */
    private List<String> expandAccountPaths(List<String> accountDirs, String template) {
        List<String> res = new ArrayList<>();
        accountDirs.forEach(accountDir -> res.add(template.replace("********", accountDir)));
        return res;
    }

}
