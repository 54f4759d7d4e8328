/*
 * Scans four kinds of junk at once on AsyncTask's shared thread pool, keeps a running byte total
 * while groups are found, and then publishes the sections that contain anything. scanAll starts
 * the four scans and a fifth task that waits on a CountDownLatch until each scan has counted down,
 * then fills scannedGroups in a fixed order and posts it to cleanGroups. cleanSelected deletes the
 * files of the chosen groups in that list through RxJava and posts the trimmed list, while
 * refreshCategory and refreshChat rescan one section and swap it in by title. The section results,
 * scannedGroups and totalSize are shared between these worker threads and callers.
 */
package com.aldenex.wifimaster.viewmodel;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.cache.scan.AdGarbageScanner;
import com.aldenex.wifimaster.cache.scan.ApkScanner;
import com.aldenex.wifimaster.cache.scan.AppCacheScanner;
import com.aldenex.wifimaster.cache.scan.CacheScanner;
import com.aldenex.wifimaster.cache.scan.ResidueScanner;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class JunkCleanViewModel extends ViewModel {

    /**
     * Must equal the number of scan methods started in scanAll, since each one counts the latch
     * down once, in its onScanFinished or when its scanner throws. A mismatch leaves the waiting
     * task blocked forever or releases it early.
     */
    private static final int SCAN_TASKS = 4;
    /**
     * Bytes freed by the latest cleanSelected run, counting only files whose deletion returned
     * true.
     */
    public long deletedBytes;
    public final MutableLiveData<List<RubbishScanResult>> cleanGroups = new MutableLiveData<>();
    public final MutableLiveData<String> sizeText = new MutableLiveData<>();
    /**
     * Receives every group found during a scan and every group removed by cleanSelected.
     */
    public final MutableLiveData<AppRubbishGroup> cleanedItem = new MutableLiveData<>();
    /**
     * Stops a second cleanSelected from starting while one runs; set back to false by its
     * subscriber.
     */
    private volatile boolean isCleaning;
    /**
     * Section results written by the scan callbacks and read by the waiting task in scanAll; null
     * until their scan finishes.
     */
    private RubbishScanResult cacheGroup;
    private RubbishScanResult residueGroup;
    private RubbishScanResult apkGroup;
    private RubbishScanResult chatGroup;
    /**
     * Grows through addTotal as groups are found, shrinks in cleanSelected, and is rebuilt by
     * recalculateTotal after a refresh.
     */
    private volatile long totalSize;
    /**
     * Holds only sections with a non-zero total, in display order, once scanAll's waiting task has
     * run.
     */
    private List<RubbishScanResult> scannedGroups;
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public JunkCleanViewModel() {
        scannedGroups = new ArrayList<>();
        this.deletedBytes = 0;
        this.isCleaning = false;
    }

    private void postSizeText() {
        sizeText.postValue(FileUtils.formatSize(this.totalSize));
    }

    /**
     * Sums the totals of the sections now in scannedGroups and overwrites the running total, so
     * bytes counted for sections left out of the list drop out. Example: sections of 100 and 250
     * give 350.
     */
    private void recalculateTotal() {
        long i = 0;
        for (RubbishScanResult group : scannedGroups) i += group.getTotalSize();
        this.totalSize = i;
        postSizeText();
    }

    /**
     * Reruns ResidueScanner alone and ignores per-group reports; its result replaces apkGroup and
     * the matching entry in scannedGroups.
     */
    public void refreshCategory() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                new ResidueScanner().scan(new CacheScanner.ScanListener() {

                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        result.setFinished(true);
                        apkGroup = result;
                        int index = -1;
                        // Matches by title suffix and takes the first hit; if nothing matches, the
                        // list is unchanged and the new result is not added, yet the total is
                        // still recomputed.
                        for (int i = 0; i < scannedGroups.size(); i++) {
                            RubbishScanResult sr = scannedGroups.get(i);
                            if (sr.getTitle().endsWith(result.getTitle())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            scannedGroups.set(index, result);
                        }
                        recalculateTotal();
                    }
                });
            }
        });
    }

    /**
     * synchronized because the four scan threads add to totalSize at the same time, and += on a
     * volatile field alone is not atomic.
     */
    private synchronized void addTotal(long size) {
        totalSize += size;
    }

    /**
     * Resets all results before starting, so values from an earlier run are gone as soon as this
     * is called.
     */
    public void scanAll() {
        scannedGroups.clear();
        totalSize = 0;
        cacheGroup = residueGroup = apkGroup = chatGroup = null;
        final CountDownLatch latch = new CountDownLatch(SCAN_TASKS);

        // The four scans run concurrently; the order of these calls does not decide the display
        // order.
        scanCache(latch);
        scanResidue(latch);
        scanChat(latch);
        scanApk(latch);

        // The waiting task runs on the same pool and holds one of its threads until all four scans
        // have counted down.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // If interrupted, it goes on and publishes whatever sections are set by then.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The display order is always cache, residue, apk, chat, whichever scan finished
                // first. Groups whose total is 0, or whose scanner threw, are left out.
                if (cacheGroup != null && cacheGroup.getTotalSize() > 0) scannedGroups.add(cacheGroup);
                if (residueGroup != null && residueGroup.getTotalSize() > 0) scannedGroups.add(residueGroup);
                if (apkGroup != null && apkGroup.getTotalSize() > 0) scannedGroups.add(apkGroup);
                if (chatGroup != null && chatGroup.getTotalSize() > 0) scannedGroups.add(chatGroup);
                cleanGroups.postValue(scannedGroups);
            }
        });
    }

    /**
     * A scanner that throws never reaches onScanFinished, so its count is taken here and scanAll
     * goes on without that section.
     */
    private Runnable countDownOnError(final Runnable scan, final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    scan.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    latch.countDown();
                }
            }
        };
    }

    /**
     * Runs ApkScanner and stores its result in chatGroup; its groups are marked selected as they
     * are found, unlike those of the other three scans.
     */
    private void scanChat(final CountDownLatch latch) {
        executor.execute(countDownOnError(new Runnable() {
            @Override
            public void run() {
                new ApkScanner().scan(new CacheScanner.ScanListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        cleanedItem.postValue(group);
                        addTotal(group.getTotalSize());
                        group.setSelected(true);
                        postSizeText();
                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        // Replaces the stored records: the old ones are cleared, then a list built
                        // from item.copy() of each item in the result goes to
                        // RubbishHelper.encryptAndSave.
                        RubbishHelper.clearApkRecords();
                        List<RubbishEntity> items = new ArrayList<>();
                        for (RubbishEntity item : result.getAllItems()) {
                            items.add(item.copy());
                        }
                        RubbishHelper.encryptAndSave(items);
                        result.setFinished(true);
                        chatGroup = result;
                        // Counted down last, after the result is stored, so the waiting task sees
                        // chatGroup set.
                        latch.countDown();
                    }
                });
            }
        }, latch));
    }

    /**
     * Runs AppCacheScanner; its result becomes residueGroup.
     */
    private void scanResidue(final CountDownLatch latch) {
        executor.execute(countDownOnError(new Runnable() {
            @Override
            public void run() {
                new AppCacheScanner().scan(new CacheScanner.ScanListener() {

                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        cleanedItem.postValue(group);
                        addTotal(group.getTotalSize());
                        postSizeText();
                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        result.setFinished(true);
                        residueGroup = result;
                        latch.countDown();
                    }
                });
            }
        }, latch));
    }

    /**
     * Reruns ApkScanner like scanChat but neither saves records nor marks groups selected; the
     * result replaces chatGroup and the entry matched by title suffix.
     */
    public void refreshChat() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                new ApkScanner().scan(new CacheScanner.ScanListener() {

                    @Override
                    public void onGroupFound(AppRubbishGroup group) {

                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        result.setFinished(true);
                        chatGroup = result;
                        int index = -1;
                        for (int i = 0; i < scannedGroups.size(); i++) {
                            RubbishScanResult sr = scannedGroups.get(i);
                            if (sr.getTitle().endsWith(result.getTitle())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            scannedGroups.set(index, result);
                        }
                        recalculateTotal();
                    }
                });
            }
        });
    }

    /**
     * Runs ResidueScanner; its result becomes apkGroup.
     */
    private void scanApk(final CountDownLatch latch) {
        executor.execute(countDownOnError(new Runnable() {

            @Override
            public void run() {
                new ResidueScanner().scan(new CacheScanner.ScanListener() {

                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        cleanedItem.postValue(group);
                        addTotal(group.getTotalSize());
                        postSizeText();
                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        result.setFinished(true);
                        apkGroup = result;
                        latch.countDown();
                    }
                });
            }
        }, latch));
    }

    /**
     * Runs AdGarbageScanner; its result becomes cacheGroup.
     */
    private void scanCache(final CountDownLatch latch) {
        executor.execute(countDownOnError(new Runnable() {
            @Override
            public void run() {
                new AdGarbageScanner().scan(new CacheScanner.ScanListener() {


                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        cleanedItem.postValue(group);
                        addTotal(group.getTotalSize());
                        postSizeText();
                    }

                    @Override
                    public void onScanFinished(RubbishScanResult result) {
                        result.setFinished(true);
                        cacheGroup = result;
                        latch.countDown();
                    }
                });
            }
        }, latch));
    }

    /**
     * 清理选中的分类/子项
     */
    public void cleanSelected(boolean skipCheck) {
        // A call made while a clean is running returns at once and does nothing.
        if (isCleaning) return;

        deletedBytes = 0;
        isCleaning = true;
        Observable.create(new ObservableOnSubscribe<List<RubbishScanResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RubbishScanResult>> emitter) throws Exception {
                boolean clearApk = false, clearChat = false;
                for (RubbishScanResult category : scannedGroups) {
                    Iterator<AppRubbishGroup> it = category.getGroups().iterator();
                    while (it.hasNext()) {
                        AppRubbishGroup group = it.next();
                        // With skipCheck true every group is cleaned, selected or not.
                        if (!group.isSelected() && !skipCheck) continue;
                        for (RubbishEntity entity : group.getItems()) {
                            boolean ok = FileUtils.deleteFile(entity.filePath);
                            // Only successful deletions add to deletedBytes and can set the two
                            // event flags.
                            if (ok) {
                                deletedBytes += entity.size;
                                if ("TYPE_APK".equals(entity.groupTag)) {
                                    clearApk = true;
                                } else if ("TYPE_RESIDUE".equals(entity.groupTag)) {
                                    clearChat = true;
                                }
                            }
                        }
                        // The group is removed and its full total subtracted even if some of its
                        // files failed to delete. Example: a 300-byte group with files of 100 and
                        // 200 where the second fails adds 100 to deletedBytes but takes 300 off
                        // totalSize.
                        it.remove();
                        totalSize -= group.getTotalSize();
                        postSizeText();
                        cleanedItem.postValue(group);
                    }
                }
                // Each event is posted at most once per run, after every group has been processed.
                if (clearApk) {
                    EventBusHelper.post(new MessageEvent(256));
                }
                if (clearChat) {
                    EventBusHelper.post(new MessageEvent(257));
                }
                emitter.onNext(scannedGroups);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<RubbishScanResult>>() {
            @Override
            public void accept(List<RubbishScanResult> data) throws Exception {
                // LiveData.setValue must be called on the main thread; isCleaning is released only
                // here, after the list is published.
                cleanGroups.setValue(data);
                isCleaning = false;
            }
        });
    }

    /**
     * Sums over the sections in scannedGroups: isTotal true adds each section's total, false only
     * its selected size.
     */
    public long getSelectedSize(boolean isTotal) {
        long size = 0;
        for (RubbishScanResult result : scannedGroups) {
            size += isTotal ? result.getTotalSize() : result.getSelectedSize();
        }
        return size;
    }

    /**
     * The running total, which during a scan also counts sections not yet in scannedGroups.
     */
    public long getTotalSize() {
        return totalSize;
    }
}
