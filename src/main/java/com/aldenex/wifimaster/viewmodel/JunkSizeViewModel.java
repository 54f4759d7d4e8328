/*
 * Deletes the stored junk paths of one package and publishes how many bytes were freed.
 * calculateJunkSize reads the package's RubbishEntity rows inside an Observable, resolves each
 * path against the storage root, measures and deletes it, then emits the total once, and the
 * subscriber posts it to the shared static sizeResult.
 */
package com.aldenex.wifimaster.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.common.rx.RxTransformer;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.model.rubbish.RubbishEntity;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.cache.scan.CacheHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class JunkSizeViewModel extends ViewModel {
    /**
     * Static, so every instance and observer shares one result; postValue is used so the value can
     * arrive from any thread.
     */
    public static final MutableLiveData<Long> sizeResult = new MutableLiveData<>();

    public void calculateJunkSize(final String pkgName){
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                long total = 0;
                List<RubbishEntity> dirs = RubbishHelper.getItemsByPackage(pkgName);
                for(RubbishEntity dir : dirs){
                    // Rewrites the entity's own filePath in place, so the entity keeps the rooted
                    // path afterwards.
                    dir.filePath = CacheHelper.prefixWithRoot(dir.filePath);
                    // Size is taken before deletion because the file can no longer be measured
                    // once it is gone.
                    long size = FileUtils.getFileSize(new File(dir.filePath));
                    // Only successful deletions count: for paths of 10, 20 and 30 MB where the
                    // second delete fails, the total is 40 MB.
                    if(FileUtils.deleteFile(dir.filePath)){
                        total = total + size;
                    }
                }

                emitter.onNext(total);
                emitter.onComplete();
            }
        }).compose(new RxTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        sizeResult.postValue(size);
                    }
                });
    }
}
