/*
 * Holds the results of several storage scans for the UI and deletes what the user selects from
 * them. Each loader wraps a blocking scan in an RxJava Observable composed with
 * SchedulerTransformer. Each result is published through its own LiveData, and most loaders also
 * add a Section to the shared categories list, re-sort it and point selectedIndex at the new
 * entry. Selection, counting and size methods read the current LiveData values and flip flags on
 * the items in place. Delete methods remove checked items from those same lists, sum their sizes
 * into deletedBytes and report the total through freedSize and lastOperation.
 */
package com.aldenex.wifimaster.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.model.SectionModel;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.TimeUtils;
import com.aldenex.wifimaster.filescan.FileScanner;
import com.aldenex.wifimaster.cache.scan.ApkScanner;
import com.aldenex.wifimaster.cache.scan.ResidueScanner;
import com.aldenex.wifimaster.clean.model.FileCategory;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The TYPE_ constants have two roles: they are the second argument of each SectionModel.Section
 * added to categories, and they are the codes passed to getFiles, getSelectedSize, deleteByType
 * and lastOperation.
 */
public class FileScanViewModel extends AndroidViewModel {

    /**
     * 所有类型
     */
    public final static int TYPE_ALL = 1;
    /**
     * Always the first argument of the Section objects this class creates.
     */
    public final static int TYPE_CATEGORY = 2;
    /**
     * 分组
     */
    public final static int TYPE_GROUPED = 3;
    /**
     * Used for the app residue list held in apps.
     */
    public final static int TYPE_APP = 4;
    /**
     * Used for the duplicate groups held in folders.
     */
    public final static int TYPE_FOLDER = 5;
    /**
     * ======================================== 文件类型辅助分类 ========================================
     */
    public final static int TYPE_AUDIO = 6;
    public final static int TYPE_VIDEO = 7;
    public final static int TYPE_DOC = 8;
    public final static int TYPE_IMAGE = 9;
    /**
     * Only passed to loadFiles by loadLargeFiles; getFiles, getSelectedSize and deleteByType have
     * no branch for it.
     */
    private final static int TYPE_LARGE_FILE = 10;//大文件
    /**
     * 文件类型
     */
    //region 文件类型
    private final static String[] AUDIO_EXTENSIONS = {".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};//音频
    /**
     * Each extension includes its leading dot and is compared with endsWith against a lower-cased
     * path, so entries must stay lower case.
     */
    private final static String[] VIDEO_EXTENSIONS = {".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".mov"};//视频
    private final static String[] DOC_EXTENSIONS = {".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};//文档
    private final static String[] IMAGE_EXTENSIONS = {".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};//图片
    //endregion

    /**
     * 结果
     */
    //region LiveData
    public final MutableLiveData<List<FileItem>> allFiles = new MutableLiveData<>();//所有列表
    /**
     * Filled by loadGroups; getFiles flattens its groups into one list for TYPE_GROUPED.
     */
    public final MutableLiveData<List<FileGroup>> groups = new MutableLiveData<>();//分组
    public final MutableLiveData<List<AppRubbishGroup>> apps = new MutableLiveData<>();//应用
    public final MutableLiveData<List<FileGroup>> folders = new MutableLiveData<>();//重复

    public final MutableLiveData<List<FileItem>> imageFiles = new MutableLiveData<>();//本地图片
    public final MutableLiveData<List<FileItem>> videoFiles = new MutableLiveData<>();//本地视频
    public final MutableLiveData<List<FileItem>> audioFiles = new MutableLiveData<>();//本地音频
    public final MutableLiveData<List<FileItem>> docFiles = new MutableLiveData<>();//本地文档

    /**
     * Holds the position in categories of the Section added most recently, read after each
     * re-sort.
     */
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();//当前Tab
    public final MutableLiveData<Integer> unusedIndex = new MutableLiveData<>();//未使用
    /**
     * Holds the total bytes of one delete run, the same value passed to onNext.
     */
    public final MutableLiveData<Long> freedSize = new MutableLiveData<>();//释放的缓存大小
    /**
     * Receives the path of each deleted entry through postValue from the delete loops, so
     * observers may see only the latest of several quick posts.
     */
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();//单个文件删除
    public final MutableLiveData<Object> unusedValue = new MutableLiveData<>();//未使用
    /**
     * Holds the TYPE_ code of the delete that finished last, set together with freedSize.
     */
    public final MutableLiveData<Integer> lastOperation = new MutableLiveData<>();//最后一次操作
    //endregion

    public final List<SectionModel.Section> categories = new ArrayList<>();//分类

    /**
     * Reset to 0 at the start of each delete run and increased inside the Observable body, then
     * read back through getDeletedBytes.
     */
    private long deletedBytes = 0;

    /**
     * @param application application
     */
    public FileScanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sorts categories in place by ascending getType(); loaders call it after each add so that
     * indexOf gives the sorted position.
     */
    private void sortCategories() {
        Collections.sort(categories, new Comparator<SectionModel.Section>() {
            @Override
            public int compare(SectionModel.Section o1, SectionModel.Section o2) {
                // Plain int subtraction is enough here because the values compared are small
                // constants.
                return o1.getType() - o2.getType();
            }
        });
    }

    /**
     * Starts five independent loads; each runs on its own stream, so the order of calls here does
     * not fix the order in which results or categories arrive.
     */
    public void loadAll() {
        loadLargeFiles();
        loadApps();
        loadGroups();
        loadResidues();
        scanMediaStore();
    }

    /**
     * Fills allFiles and adds a TYPE_ALL section through loadFiles.
     */
    public void loadLargeFiles() {
        loadFiles(TYPE_LARGE_FILE);
    }

    /**
     * 加载重复文件分组
     */
    @SuppressLint("CheckResult")
    public void loadApps() {
        // Finds groups of duplicate files and stores them in folders, not in apps.
        Observable.create(new ObservableOnSubscribe<List<FileGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileGroup>> observableEmitter) throws Exception {
                final List<FileGroup> folders = FileScanner.findDuplicateGroups();
                observableEmitter.onNext(folders);
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<FileGroup>>() {
                    @Override
                    public void accept(List<FileGroup> folders) throws Exception {
                        // FileScanViewModel.this is needed because the lambda parameter shadows
                        // the folders field.
                        FileScanViewModel.this.folders.setValue(folders);
                        // Added without the duplicate check of addCategory, so each call adds one
                        // more Section.
                        SectionModel.Section category = new SectionModel.Section(TYPE_CATEGORY, TYPE_FOLDER);
                        categories.add(category);
                        sortCategories();
                        // selectedIndex is read after sortCategories so that it reflects the
                        // sorted position.
                        selectedIndex.setValue(categories.indexOf(category));
                    }
                }, new Consumer<Throwable>() {
                    // Any error ends the stream here and is ignored, so folders keeps its previous
                    // value and no Section is added.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 加载指定类型的所有文件
     *
     * @param fileType fileType
     */
    @SuppressLint("CheckResult")
    public void loadFiles(final int fileType) {
        // Passes fileType straight to FileScanner.findMediaFilesLargerThan and always publishes
        // the result as allFiles under a TYPE_ALL section, whatever fileType was.
        Observable.create(new ObservableOnSubscribe<List<FileItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileItem>> observableEmitter) throws Exception {
                final List<FileItem> fileItemList;

                fileItemList = FileScanner.findMediaFilesLargerThan(fileType);
                observableEmitter.onNext(fileItemList);
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<FileItem>>() {
                    @Override
                    public void accept(List<FileItem> files) throws Exception {
                        allFiles.setValue(files);
                        // Like loadApps, this appends without checking for an existing TYPE_ALL
                        // section.
                        SectionModel.Section category = new SectionModel.Section(TYPE_CATEGORY, TYPE_ALL);
                        categories.add(category);
                        sortCategories();
                        selectedIndex.setValue(categories.indexOf(category));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 查找缓存文件
     */
    @SuppressLint("CheckResult")
    public void loadResidues() {
        // Scans for app residue groups and publishes them in apps with a TYPE_APP section.
        Observable.create(new ObservableOnSubscribe<List<AppRubbishGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AppRubbishGroup>> observableEmitter) throws Exception {
                ResidueScanner residueScanner = new ResidueScanner();
                // The emitter is handed to ScanResultCallback along with this view model, so
                // whether and when a list reaches the consumer below depends on that callback.
                residueScanner.scan(new ScanResultCallback(FileScanViewModel.this, observableEmitter));
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<AppRubbishGroup>>() {
                    @Override
                    public void accept(List<AppRubbishGroup> appItems) throws Exception {
                        apps.setValue(appItems);
                        // addCategory adds the section only once, however many times this load
                        // runs.
                        addCategory(new SectionModel.Section(TYPE_CATEGORY, TYPE_APP));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Returns the total from the most recent delete run; while a run is in progress it can return
     * a partial sum.
     */
    public long getDeletedBytes() {
        return deletedBytes;
    }

    /**
     * 按修改时间从新到旧排列
     */
    public List<FileItem> sortBySize(List<FileItem> allFiles) {
        // Sorts a copy so that the caller's list keeps its order. Despite the method name, the
        // ordering is by last-modified time, newest first.
        List<FileItem> result = new ArrayList<>(allFiles);
        Collections.sort(result, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                // Null entries compare as equal to anything and stay where the sort leaves them.
                if ((o1 == null) || (o2 == null))
                    return 0;
                // The long difference is reduced to -1, 0 or 1 instead of being cast to int.
                // Example: o1 at 2000 and o2 at 1000 gives 1000, which returns -1, so o1 comes
                // first.
                final long result = o1.getLastModified() - o2.getLastModified();
                if (result == 0)
                    return 0;
                return result < 0 ? 1 : -1;
            }
        });
        return result;
    }

    /**
     * 扫描MediaStore获得音频、视频、图片、文档
     */
    public void scanMediaStore() {
        // Reads every row of the external Files table from MediaStore and sorts existing files
        // into audio, video, document and image lists by extension.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                // Kept outside the try so that the finally block can close whatever query
                // returned.
                Cursor cursor = null;
                try {
                    // 指定要查询的 URI
                    Uri uri = MediaStore.Files.getContentUri("external");
                    // 指定要查询的字段
                    String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
                    // No selection, selection arguments or sort order are given, so every row the
                    // resolver returns is visited in its default order.
                    cursor = BaseApplication.getInstance().getContentResolver().query(uri, projection, null, null, null);
                    // A null cursor returns before any list is posted; the finally block still
                    // runs, and onNext is skipped.
                    if (cursor == null)
                        return;
                    // Only the DATA column index is used; rows are read by path, and each size
                    // comes from FileItem.
                    int dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    List<FileItem> audios = new ArrayList<>();
                    List<FileItem> docs = new ArrayList<>();
                    List<FileItem> images = new ArrayList<>();
                    List<FileItem> videos = new ArrayList<>();
                    // moveToNext starts before the first row, so the loop visits each row once and
                    // ends when it returns false.
                    while (cursor.moveToNext()) {
                        // A null DATA value makes new File throw, which jumps to the catch and
                        // skips posting all four lists.
                        String filePath = cursor.getString(dataColumn);
                        File file = new File(filePath);
                        // Rows whose file no longer exists on disk are left out of every list.
                        if (!file.exists())
                            continue;
                        // One FileItem is created per row and is added to at most one list,
                        // since no extension appears in two lists.
                        FileItem fileItem = new FileItem(file);
                        // Matching uses endsWith on the lower-cased path, so "photo.JPG" or
                        // "clip.MP4" is matched as well.
                        String lowerPath = filePath.toLowerCase(Locale.ROOT);
                        // Each loop stops at the first match, so a file is added to a given list
                        // at most once.
                        for (String item : AUDIO_EXTENSIONS) {
                            if (lowerPath.endsWith(item)) {
                                audios.add(fileItem);
                                break;
                            }
                        }
                        for (String item : VIDEO_EXTENSIONS) {
                            if (lowerPath.endsWith(item)) {
                                videos.add(fileItem);
                                break;
                            }
                        }
                        for (String item : DOC_EXTENSIONS) {
                            if (lowerPath.endsWith(item)) {
                                docs.add(fileItem);
                                break;
                            }
                        }
                        for (String item : IMAGE_EXTENSIONS) {
                            if (lowerPath.endsWith(item)) {
                                images.add(fileItem);
                                break;
                            }
                        }
                    }
                    // postValue is used because these lines run inside the Observable body rather
                    // than in the consumer; LiveData accepts postValue from any thread.
                    audioFiles.postValue(audios);
                    videoFiles.postValue(videos);
                    imageFiles.postValue(images);
                    docFiles.postValue(docs);
                } catch (Exception e) {
                    // Any failure in the query or loop is only printed; lists not yet posted keep
                    // their old values.
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor on success, on the early return and
                    // after an exception.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The emitted object carries nothing; the consumer ignores it and the lists have
                // already been posted.
                observableEmitter.onNext(new Object());
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 同步统计选中项
     */
    public void countSelectedGroups(FileCategory.GroupStatusCallback statusViewModel) {
        // Reports selection state of the app residue groups, not of files; it does nothing when
        // apps is empty or unset.
        final List<AppRubbishGroup> filesByType = apps.getValue();
        if ((filesByType == null) || filesByType.isEmpty())
            return;
        // The "all selected" flag needs selected == total with at least one item. Example: 3
        // groups all selected gives onGroupStatus(3, size, true); 2 of 3 gives false.
        final int total = filesByType.size();
        int selected = 0;
        long selectedSize = 0;
        for (AppRubbishGroup item : filesByType) {
            if (item.isSelected()) {
                selected++;
                // Each selected group adds its getTotalSize, not the size of single entries.
                selectedSize += item.getTotalSize();
            }
        }
        if (statusViewModel != null)
            statusViewModel.onGroupStatus(selected, selectedSize, (selected > 0) && (selected == total));
    }

    /**
     * add category
     *
     * @param category category
     */
    private void addCategory(SectionModel.Section category) {
        // Unlike the inline adds in loadApps and loadFiles, this keeps at most one Section per
        // getType() value.
        boolean bAdded = false;
        for (SectionModel.Section item : categories) {
            // Sections are matched by getType() only, so a new Section with an existing type is
            // dropped even if it is a different object.
            if (item.getType() == category.getType()) {
                bAdded = true;
                break;
            }
        }
        // When the type already exists, neither categories nor selectedIndex changes.
        if (!bAdded) {
            categories.add(category);
            sortCategories();
            selectedIndex.setValue(categories.indexOf(category));
        }
    }

    /**
     * 获得指定类型的总大小
     */
    public long getSelectedSize(int fileType) {
        // Returns 0 for any type without a case here, including TYPE_LARGE_FILE and TYPE_CATEGORY.
        long result = 0L;
        List<FileItem> allFiles;
        List<AppRubbishGroup> filesByGroup;
        switch (fileType) {
            // Sums the size of every item in the list, checked or not; countSelected is the method
            // that counts checked items only.
            case TYPE_ALL:
                allFiles = getFiles(fileType);
                if (allFiles != null) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            // getFiles builds a new flattened list from all groups, so this sums every item in
            // every group.
            case TYPE_GROUPED:
                allFiles = getFiles(fileType);
                if (allFiles != null) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            // The media types read their LiveData directly; a null or empty list gives 0.
            case TYPE_AUDIO:
                allFiles = audioFiles.getValue();
                if ((allFiles != null) && (allFiles.size() != 0)) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            case TYPE_VIDEO:
                allFiles = videoFiles.getValue();
                if ((allFiles != null) && (allFiles.size() != 0)) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            case TYPE_DOC:
                allFiles = docFiles.getValue();
                if ((allFiles != null) && (allFiles.size() != 0)) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            case TYPE_IMAGE:
                allFiles = imageFiles.getValue();
                if ((allFiles != null) && (allFiles.size() != 0)) {
                    for (FileItem item : allFiles) {
                        result += item.getSize();
                    }
                }
                break;
            // Uses each group's getTotalSize rather than walking its entries.
            case TYPE_APP:
                filesByGroup = apps.getValue();
                if ((filesByGroup != null) && (!filesByGroup.isEmpty())) {
                    for (AppRubbishGroup item : filesByGroup) {
                        result += item.getTotalSize();
                    }
                }
                break;
            // Sums getTotalSize of every duplicate group, whether or not any item in it is
            // checked.
            case TYPE_FOLDER:
                final List<FileGroup> filesByType = folders.getValue();
                if ((filesByType != null) && (!filesByType.isEmpty())) {
                    for (FileGroup item : filesByType) {
                        result += item.getTotalSize();
                    }
                }
                break;
        }
        return result;
    }

    /**
     * 加载按类型分组的文件
     */
    @SuppressLint("CheckResult")
    public void loadGroups() {
        // Runs an ApkScanner and publishes its groups in groups with a TYPE_GROUPED section.
        Observable.create(new ObservableOnSubscribe<List<FileGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FileGroup>> observableEmitter) throws Exception {
                ApkScanner apkScanner = new ApkScanner();
                // As in loadResidues, the emitter is passed to a listener along with this view
                // model, so emission depends on that listener.
                apkScanner.scan(new ScanResultListener(FileScanViewModel.this, observableEmitter));
            }
        })
                .compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<FileGroup>>() {
                    @Override
                    public void accept(List<FileGroup> files) throws Exception {
                        // FileScanViewModel.this is used because the parameter files and the field
                        // groups are separate from the local list names in scope.
                        FileScanViewModel.this.groups.setValue(files);
                        addCategory(new SectionModel.Section(TYPE_CATEGORY, TYPE_GROUPED));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 获得指定类型的文件
     *
     * @param type type
     * @return {@link FileItem} or null or empty
     */
    private List<FileItem> getFiles(int type) {
        // Types without a case, such as TYPE_APP, TYPE_FOLDER and TYPE_LARGE_FILE, return null.
        List<FileItem> filesByType = null;
        switch (type) {
            // Builds a fresh list on each call; the FileItem objects in it are the same ones held
            // by the groups, so flag changes reach the groups but removals from this list do not.
            case TYPE_GROUPED:
                // Never null for this type, even when groups has no value; in that case the list
                // is empty.
                filesByType = new ArrayList<>();
                List<FileGroup> groups = this.groups.getValue();
                if (groups != null) {
                    for (FileGroup group : groups) {
                        List<FileItem> items = group.getItems();
                        if (items != null && !items.isEmpty())
                            filesByType.addAll(items);
                    }
                }
                break;
            // For this and the media types, the returned list is the one held by the LiveData, so
            // callers that remove items change it in place without a new setValue.
            case TYPE_ALL:
                filesByType = allFiles.getValue();
                break;
            case TYPE_AUDIO:
                filesByType = audioFiles.getValue();
                break;
            case TYPE_VIDEO:
                filesByType = videoFiles.getValue();
                break;
            case TYPE_DOC:
                filesByType = docFiles.getValue();
                break;
            case TYPE_IMAGE:
                filesByType = imageFiles.getValue();
                break;
        }
        return filesByType;
    }

    /**
     * 删除
     */
    //region 删除
    public void deleteByType(int type) {
        // Types without a case, such as TYPE_LARGE_FILE, do nothing.
        switch (type) {
            case TYPE_ALL:
            case TYPE_AUDIO:
            case TYPE_VIDEO:
            case TYPE_DOC:
            case TYPE_IMAGE:
            case TYPE_GROUPED:
                deleteFiles(type, getFiles(type));
                break;
            // App residue and duplicate folders have their own delete paths because their items
            // are groups rather than a flat FileItem list.
            case TYPE_APP:
                //App Residue
                deleteSelectedApps();
                break;
            case TYPE_FOLDER:
                deleteSelectedFolders();
                break;
        }
    }
    //endregion

    /**
     * 文件分组
     */
    //region 文件按日期分组
    public List<FileGroup> groupByDate(List<FileItem> files) {
        // LinkedHashMap keeps dates in first-seen order, so input sorted newest first by
        // sortBySize gives groups newest first.
        Map<String, List<FileItem>> map = new LinkedHashMap<>();
        for (FileItem file : files) {
            // Files whose times format to the same string share one group, in input order. An
            // empty input gives an empty result, and a null list throws on iteration.
            String date = TimeUtils.formatDate(file.getLastModified());
            List<FileItem> list = map.get(date);
            if (list == null) {
                list = new ArrayList<>();
                map.put(date, list);
            }
            list.add(file);
        }

        // Each returned group wraps the map's list directly rather than a copy.
        List<FileGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : map.entrySet()) {
            final FileGroup group = new FileGroup(entry.getKey(), entry.getValue());
            // Every group starts expanded.
            group.setExpanded(true);
            groups.add(group);
        }
        return groups;
    }
    //endregion

    /**
     * 选择/反选所有子项
     */
    //region 选择/反选所有子项
    public void setSelected(int fileType, boolean bChecked) {
        // For TYPE_GROUPED this sets the flag on the groups' own items, since the flattened list
        // holds the same objects.
        final List<FileItem> filesByType = getFiles(fileType);
        if ((filesByType == null) || filesByType.isEmpty())
            return;
        // Null items are skipped rather than ending the loop.
        for (FileItem item : filesByType) {
            if (item != null)
                item.setChecked(bChecked);
        }
    }
    //endregion

    /**
     * 统计选中项的总大小和选中总数量
     *
     * @param fileType fileType
     */
    //region 统计选中项的总大小和选中总数量
    public void countSelected(int fileType, FileCategory.GroupStatusCallback statusViewModel) {
        // Unlike countSelectedGroups, this still calls the callback when the list is null or
        // empty, reporting 0, 0 and false.
        final List<FileItem> filesByType = getFiles(fileType);
        // size is the item count including nulls; checkedSize counts only non-null checked items.
        int size = 0, checkedSize = 0;
        long totalSize = 0;
        // Example: four items with sizes 10, 20, 30 and 40, and the first and third checked, give
        // checkedSize 2 and totalSize 40.
        if ((filesByType != null) && (!filesByType.isEmpty())) {
            size = filesByType.size();
            for (FileItem item : filesByType) {
                if ((item != null) && item.isChecked()) {
                    checkedSize++;
                    totalSize += item.getSize();
                }
            }
        }
        // The third argument is true only when every counted item is checked and there is at least
        // one; a null item in the list keeps it false.
        if (statusViewModel != null)
            statusViewModel.onGroupStatus(checkedSize, totalSize, (checkedSize > 0) && (checkedSize == size));

    }
    //endregion

    /**
     * select or unselect apps
     *
     * @param bChecked boolean
     */
    //region app
    public void selectApps(boolean bChecked) {
        // Sets the selected flag on each non-null residue group; an empty or unset list is left as
        // is.
        final List<AppRubbishGroup> filesByType = apps.getValue();
        if ((filesByType == null) || filesByType.isEmpty())
            return;
        for (AppRubbishGroup item : filesByType) {
            if (item != null)
                item.setSelected(bChecked);
        }
    }

    /**
     * Deletes each entry of every selected residue group, then removes the group from apps in
     * place.
     */
    @SuppressLint("CheckResult")
    public void deleteSelectedApps() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> observableEmitter) throws Exception {
                // Reset first so that the sum covers only this run.
                deletedBytes = 0;
                List<AppRubbishGroup> apps = FileScanViewModel.this.apps.getValue();
                // With no apps value the body returns without onNext or onComplete, so freedSize,
                // lastOperation and the event are not updated.
                if (apps == null)
                    return;
                AppRubbishGroup group;
                // An explicit Iterator is used so that groups can be removed while the list is
                // being walked.
                Iterator<AppRubbishGroup> it = apps.iterator();
                while (it.hasNext()) {
                    group = it.next();
                    // Unselected groups are left untouched.
                    if (group.isSelected()) {
                        for (RubbishEntity entity : group.getItems()) {
                            // Only entities whose files were deleted add to the freed total and to
                            // deletedPath.
                            if (FileUtils.deleteFile(entity.filePath)) {
                                deletedBytes += entity.size;
                                deletedPath.postValue(entity.filePath);
                            }
                        }
                        // A selected group is removed even if some of its entries failed to
                        // delete, and apps is not re-posted.
                        it.remove();
                    }
                }
                // Emits the sum of sizes of entries whose deleteFile returned true.
                observableEmitter.onNext(deletedBytes);
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        // freedSize carries only the total from this run.
                        freedSize.setValue(size);
                        lastOperation.setValue(TYPE_APP);
                        // Posts a MessageEvent with code 259 after each finished run.
                        EventBusHelper.post(new MessageEvent(259));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 统计选中项
     */
    public void countSelectedApps(FileCategory.GroupStatusCallback statusViewModel) {
        // Counts checked items in the duplicate groups of folders, not in apps; it does nothing
        // when folders is empty or unset.
        final List<FileGroup> filesByType = folders.getValue();
        if ((filesByType == null) || filesByType.isEmpty())
            return;
        int selected = 0;
        long selectedSize = 0;
        // Both flags start true and can only be cleared. The total counts as all-selected when no
        // first item is checked and every later item is.
        boolean bAllSelected = true, bChildrenAllChecked = true;
        // Example: one group of three items with only items 1 and 2 checked gives selected 2 and
        // all-selected true; checking item 0 too makes it false.
        for (FileGroup group : filesByType) {
            final List<FileItem> items = group.getItems();
            for (int j = 0; j < items.size(); j++) {
                final FileItem item = items.get(j);
                // A checked first item still adds to the count and size, but it clears
                // bAllSelected.
                if (j == 0) {
                    // 每组第一项被选中时不算全选
                    if (item.isChecked()) {
                        selected++;
                        selectedSize += item.getSize();
                        bAllSelected = false;
                    }
                } else {
                    // Any unchecked later item clears bChildrenAllChecked.
                    if (item.isChecked()) {
                        selected++;
                        selectedSize += item.getSize();
                    } else {
                        bChildrenAllChecked = false;
                    }
                }
            }
        }
        // Unlike countSelected, this can report true even when nothing is checked, for example
        // when every group has only its first item.
        if (statusViewModel != null)
            statusViewModel.onGroupStatus(selected, selectedSize, bAllSelected && bChildrenAllChecked);
    }
    //endregion

    /**
     * select or unselect group or children
     *
     * @param bChecked boolean
     */
    //region group or children
    public void selectGroups(boolean bChecked) {
        // An empty or unset folders list is left unchanged.
        final List<FileGroup> filesByType = folders.getValue();
        if ((filesByType == null) || filesByType.isEmpty())
            return;
        for (FileGroup group : filesByType) {
            // The group flag follows bChecked, while its first item is always unchecked below.
            group.setChecked(bChecked);
            final List<FileItem> items = group.getItems();
            for (int j = 0; j < items.size(); j++) {
                final FileItem item = items.get(j);
                // Index 0 is always set unchecked, so selecting all leaves one file per group and
                // deleteSelectedFolders keeps it.
                if (j == 0) {
                    item.setChecked(false);
                } else {
                    item.setChecked(bChecked);
                }
            }
        }
    }

    /**
     * delete selected groups
     */
    @SuppressLint("CheckResult")
    public void deleteSelectedFolders() {
        // Deletes checked items from each duplicate group and removes groups left with at most one
        // item, all in place on the folders list.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> observableEmitter) throws Exception {
                // Reset first so that the sum covers only this run.
                deletedBytes = 0;
                final List<FileGroup> groups = folders.getValue();
                // Emits 0 for an empty or unset list so that freedSize and lastOperation are still
                // updated.
                if ((groups == null) || groups.isEmpty()) {
                    observableEmitter.onNext(0L);
                    observableEmitter.onComplete();
                    return;
                }

                // Nested iterators let both items and whole groups be removed during the walk.
                for (Iterator<FileGroup> groupIter = groups.iterator(); groupIter.hasNext(); ) {
                    FileGroup group = groupIter.next();
                    List<FileItem> items = group.getItems();
                    // The items list is changed in place, so removals show up in the groups held
                    // by folders.
                    for (Iterator<FileItem> iter = items.iterator(); iter.hasNext(); ) {
                        FileItem item = iter.next();
                        if (item.isChecked()) {
                            final String path = item.getPath();
                            // An item is kept only when deleteFile fails and the file still
                            // exists; a file already gone counts as deleted and its size is added.
                            if (!FileUtils.deleteFile(path) && new File(path).exists())
                                continue;
                            item.setSelectable(true);
                            // Removing the item before checking the group size is what lets the
                            // check below see the remaining count.
                            iter.remove();
                            deletedPath.postValue(path);
                            deletedBytes += item.getSize();
                        }
                    }

                    // Example: a group of three with items 1 and 2 deleted keeps one item and is
                    // removed; a group of three with only item 2 deleted keeps two and stays.
                    if (items.isEmpty() || (items.size() == 1)) {
                        //如果组中只剩1个, 那么此项是唯一的并且没有其他重复项, 此组删除
                        groupIter.remove();
                    }
                }
                // Emits the summed sizes of removed items; groups removed here are not counted
                // separately.
                observableEmitter.onNext(deletedBytes);
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        freedSize.setValue(size);
                        lastOperation.setValue(TYPE_FOLDER);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    //endregion

    /**
     * 删除动作会阻塞线程, 应在后台线程操作
     *
     * @param type  当前删除操作
     * @param files 要删除的文件列表
     */
    //region 删除动作会阻塞线程, 应在后台线程操作
    @SuppressLint("CheckResult")
    private void deleteFiles(final int type, final List<FileItem> files) {
        // Deletes checked items from files and reports the freed total for the given type.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> observableEmitter) throws Exception {
                // Reset first so that the sum covers only this run.
                deletedBytes = 0;
                // A null or empty list still emits 0, so the consumer records type and a zero
                // size.
                if ((files == null) || files.isEmpty()) {
                    observableEmitter.onNext(0L);
                    observableEmitter.onComplete();
                    return;
                }
                // Removal uses the iterator so that the list can shrink while being walked; for
                // TYPE_GROUPED files is the fresh list built by getFiles.
                for (Iterator<FileItem> iter = files.iterator(); iter.hasNext(); ) {
                    FileItem item = iter.next();
                    if (item.isChecked()) {
                        final String path = item.getPath();
                        // As in deleteSelectedFolders, a failed delete whose file is already gone
                        // still counts as deleted and adds its size.
                        if (!FileUtils.deleteFile(path) && new File(path).exists())
                            continue;
                        item.setSelectable(true);
                        // For the media types and TYPE_ALL this shrinks the LiveData's own list in
                        // place.
                        iter.remove();
                        deletedPath.postValue(path);
                        deletedBytes += item.getSize();
                    }
                }
                observableEmitter.onNext(deletedBytes);
                observableEmitter.onComplete();
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        freedSize.setValue(size);
                        lastOperation.setValue(type);
                        // Only TYPE_GROUPED posts a MessageEvent, with code 258, after the run.
                        if (type == TYPE_GROUPED) {
                            EventBusHelper.post(new MessageEvent(258));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    //endregion

    /**
     * 获取指定类型的文件数量
     *
     * @return 文件数量
     */
    //region 获取指定类型的文件数量
    public int getSelectedCount(int type) {
        // Returns 0 for types without a case, including the media types.
        int result = 0;
        switch (type) {
            // Counts all items in the list, checked or not; for TYPE_GROUPED this is the item
            // count across all groups.
            case TYPE_ALL:
            case TYPE_GROUPED:
                final List<FileItem> filesByType = getFiles(type);
                if (filesByType == null)
                    return result;
                result = filesByType.size();
                break;
            // Counts residue groups, not the entries inside them.
            case TYPE_APP:
                final List<AppRubbishGroup> apps = this.apps.getValue();
                if ((apps == null) || apps.isEmpty())
                    return 0;
                result = apps.size();
                break;
            // Sums item counts across duplicate groups, including each first item. Example: groups
            // of 3 and 2 items give 5.
            case TYPE_FOLDER:
                final List<FileGroup> groups = folders.getValue();
                if ((groups == null) || groups.isEmpty())
                    return 0;
                int selected = 0;
                // getItems() is called on each group without a null check, unlike the TYPE_GROUPED
                // flattening in getFiles.
                for (FileGroup group : groups) {
                    selected += group.getItems().size();
                }
                result = selected;
                break;
        }
        // The result is a count of items, not of selected ones, despite the method name.
        return result;
    }
    //endregion

}
