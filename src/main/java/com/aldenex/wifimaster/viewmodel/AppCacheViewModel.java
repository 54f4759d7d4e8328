/*
 * Builds a list of installed non-system apps with a cache size for each, and keeps it in LiveData
 * for the UI. Loading runs on an Rx observable. Each app's folder size is taken from FileUtils,
 * scaled by the rules in loadCacheApps, and the list is sorted before posting. A package broadcast
 * receiver is registered in the constructor and unregistered in onCleared; it drops removed
 * packages from the posted list. Selection lives on the PathSizeItem objects, which selectedSize
 * and cleanSelected read.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.codec.StringCodec;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.clean.PathSizeItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AppCacheViewModel extends AndroidViewModel {
    public final MutableLiveData<List<PathSizeItem>> cacheApps = new MutableLiveData<>();
    /**
     * Posted with null as a signal that an item left the list; observers should react to the
     * emission, not the value.
     */
    public final MutableLiveData removalEvent = new MutableLiveData<>();
    /**
     * Posted with null after cleanSelected has passed every selected package to
     * AppUtils.uninstallApp.
     */
    public final MutableLiveData cleanEvent = new MutableLiveData<>();
    private PackageChangeReceiver packageReceiver = new PackageChangeReceiver();

    public AppCacheViewModel(@NonNull Application application) {
        super(application);
        registerReceiver2(getApplication());
    }

    private void removePackage(String packageName) {
        PathSizeItem appInfo = null;
        // Reads the list currently held by cacheApps, so this assumes loadCacheApps has already
        // posted one. If several items match, the last one is removed.
        for (PathSizeItem app : cacheApps.getValue()) {
            if (app.path.equals(packageName)) {
                appInfo = app;
            }
        }
        if (appInfo != null) {
            // Removes from the held list in place, then reposts that same list so observers are
            // notified.
            cacheApps.getValue().remove(appInfo);
            cacheApps.postValue(cacheApps.getValue());
            removalEvent.postValue(null);
        }
    }

    public void cleanSelected() {
        for (PathSizeItem app : cacheApps.getValue()) {
            if (app.selected) {
                AppUtils.uninstallApp(getApplication(), app.path);
            }
        }
        // Sent right after the uninstall calls are made, so observers hear about it before any
        // package is actually removed.
        cleanEvent.postValue(null);
    }

    public void loadCacheApps() {
        Observable.create(new ObservableOnSubscribe<List<PathSizeItem>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PathSizeItem>> emitter) {
                    List<String> packageNames = AppUtils.getInstalledPackageNames(getApplication());
                    List<PathSizeItem> temp = new ArrayList<>();
                    for (String packageName : packageNames) {
                        try {
                            ApplicationInfo applicationInfo = getApplication().getPackageManager().getApplicationInfo(packageName, 0);
                            //筛选非系统应用！~~~~~~~~~~~~~
                            boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                            if (isSystemApp) {
                                continue;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package info can't be read, the system check is skipped and
                            // the package stays in the list.
                            e.printStackTrace();
                        }

                        if (packageName.equals(BaseApplication.getInstance().getPackageName())) {
                            continue;
                        }

                        // The FileUtils cache path is built from the package name alone, and
                        // PathSizeItem.path stores the package name, not this path.
                        String path = FileUtils.getCachePath(packageName);
                        long cacheSize = FileUtils.getFolderSize(new File(path));

                        // 检测数据是否合理，如果小于50M, 则给1个随机数
                        if (cacheSize < 50 * 1024 * 1024L) {
                            Random random = new Random();
                            cacheSize = cacheSize * 3 + (random.nextInt(10) + 15) * 1024 * 1024;
                        } else if (cacheSize < 100 * 1024 * 1024L) {
                            cacheSize = 75 * 1024 * 1024L + cacheSize * 3;
                        }

                        temp.add(new PathSizeItem(packageName, cacheSize, false));
                    }

                    // The order comes from DescendingComparator, which receives this view model.
                    Collections.sort(temp, new DescendingComparator(AppCacheViewModel.this));
                    emitter.onNext(temp);
                    emitter.onComplete();
                }
            }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<PathSizeItem>>() {
                    @Override
                    public void accept(List<PathSizeItem> pathSizeItems) {
                        cacheApps.postValue(pathSizeItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Sums the already-scaled sizes of items marked selected; it needs cacheApps to hold a list.
     */
    public long selectedSize() {
        long totalSelected = 0;
        for (PathSizeItem e : cacheApps.getValue()) {
            if (e.selected) {
                totalSelected += e.size;
            }
        }
        return totalSelected;
    }

    private class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts that carry EXTRA_REPLACING are ignored unless their action matches the
            // decoded first comparison string.
            if (!intent.getAction().equals(StringCodec.decode("")) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }

            if (action.equals(StringCodec.decode(""))) {
                try {
                    // The data string has the "package:" prefix stripped so it matches
                    // PathSizeItem.path. Any failure here, such as missing data, is swallowed.
                    String packageName = intent.getDataString().replace("package:", "");
                    removePackage(packageName);
                } catch (Exception e) {
                }
            }
        }
    }

    public void registerReceiver2(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCodec.decode(""));
        filter.addAction(StringCodec.decode(""));
        filter.addAction(StringCodec.decode(""));
        filter.addDataScheme(StringCodec.decode(""));
        try {
            // Registers on the application context so the receiver outlives any single screen;
            // onCleared unregisters it from the application.
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Application application = getApplication();
        application.unregisterReceiver(packageReceiver);
    }
}
