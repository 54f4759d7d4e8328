/*
 * Finds cached video files left by apps, groups them per app for the UI, and deletes the ones
 * marked selected. scanVideos runs VideoCacheScanner, expands every reported path into video files
 * with collectFiles, and publishes one expanded RubbishCategory per app group on groupsLive.
 * deleteSelected works on that same list, so it finds nothing before a scan has published. Both
 * end by posting an AdLoadParams event on EventBus that carries the selected size recomputed from
 * groupsLive.
 */
package com.aldenex.wifimaster.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.MimeTypeUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.ad.model.AdLoadParams;
import com.aldenex.wifimaster.cache.scan.CacheScanner;
import com.aldenex.wifimaster.cache.scan.VideoCacheScanner;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishCategory;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishFile;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoCleanViewModel extends ViewModel {

    public final MutableLiveData<List<RubbishCategory>> groupsLive = new MutableLiveData<>();
    /**
     * Receives the bytes freed by the latest deleteSelected, not a scan total.
     */
    public final MutableLiveData<Long> totalSizeLive = new MutableLiveData<>();
    public final MutableLiveData<RubbishFile> deletedItemLive = new MutableLiveData<>();
    /**
     * Bytes freed by the latest deleteSelected, counting only files whose deletion returned true.
     */
    public long selectedBytes;

    /**
     * Sums getSelectedSize over the categories now in groupsLive; returns 0 before the first scan
     * result and for an empty list.
     */
    private long computeSelectedSize() {
        long size = 0;
        if (groupsLive.getValue() != null && groupsLive.getValue().size() > 0) {
            for (RubbishCategory category : groupsLive.getValue()) {
                size += category.getSelectedSize();
            }
        }
        return size;
    }

    public void scanVideos() {
        Observable.create(new ObservableOnSubscribe<List<AppRubbishGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AppRubbishGroup>> emitter) throws Exception {
                // Only onScanFinished emits; groups reported one at a time are ignored, so the UI
                // gets a single list at the end.
                new VideoCacheScanner().scan(new CacheScanner.ScanListener() {

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        emitter.onNext(result.getGroups());
                        emitter.onComplete();
                    }

                    @Override
                    public void onGroupFound(AppRubbishGroup group) { }
                });
            }
        }).map(new Function<List<AppRubbishGroup>, List<RubbishCategory>>() {

            @Override
            public List<RubbishCategory> apply(List<AppRubbishGroup> appRubbishGroups) throws Exception {
                List<RubbishCategory> categories = new ArrayList<>();
                File file;
                for (AppRubbishGroup group : appRubbishGroups) {
                    // One category per app group, named by its app name and package; paths that
                    // hold no video files leave it empty, and it is still added.
                    RubbishCategory sliceCategory = new RubbishCategory(group.getAppName(), group.getPackageName());
                    for (RubbishEntity entity : group.getItems()) {
                        file = new File(entity.filePath);
                        collectFiles(file, sliceCategory);
                    }
                    sliceCategory.setExpanded(true);
                    categories.add(sliceCategory);
                }
                return categories;
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<RubbishCategory>>() {
            @Override
            public void accept(List<RubbishCategory> categories) throws Exception {
                // groupsLive is set before the event is posted because computeSelectedSize reads
                // it.
                groupsLive.setValue(categories);
                EventBus.getDefault().post(new AdLoadParams("key_main_entry_short_video", computeSelectedSize(), false));
            }
        });
    }

    public void deleteSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception{
                // Reset at the start of every call; the subscriber gets the final value through
                // the emitter.
                selectedBytes = 0;
                if (groupsLive.getValue() != null && groupsLive.getValue().size() > 0) {
                    for (RubbishCategory category : groupsLive.getValue()) {
                        Iterator<RubbishFile> it = category.getFiles().iterator();
                        while (it.hasNext()) {
                            RubbishFile file = it.next();
                            // Selected files leave the list whether or not deletion succeeds, but
                            // only successful ones add to selectedBytes. Example: selected files
                            // of 50 and 70 bytes where the 70 fails give 50, and both are removed.
                            if (file.selected) {
                                boolean clear = FileUtils.deleteFile(file.filePath);
                                if (clear) {
                                    selectedBytes += file.fileSize;
                                }
                                it.remove();
                                deletedItemLive.postValue(file);
                            }
                        }
                    }
                }
                emitter.onNext(selectedBytes);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long bytes) throws Exception {
                totalSizeLive.setValue(bytes);
                // The event's size is recomputed after the removals, from what remains in
                // groupsLive.
                EventBus.getDefault().post(new AdLoadParams("key_main_entry_short_video", computeSelectedSize(), true));
            }
        });
    }

    /**
     * Walks directories recursively and keeps only files whose path MimeTypeUtils reports as
     * video. A plain file path is checked and added directly.
     */
    private void collectFiles(File file, RubbishCategory category) {
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            // listFiles() returns null for unreadable directories
            if (subFiles == null) return;
            for (File sub : subFiles) {
                collectFiles(sub, category);
            }
        } else {
            String filePath = file.getAbsolutePath();
            if (!MimeTypeUtils.isVideoFile(filePath)) return;
            // The size is read from the file at scan time.
            category.addFile(new RubbishFile(filePath, file.length(), true));
        }
    }
}
