/*
 * Loads the installed apps that are neither system apps nor this app, and publishes them as
 * PackageItem objects through LiveData. An Rx observable reads the full package list, a map step
 * filters it, and the result is delivered through SchedulerTransformer. Both stages log how long
 * they took. appCount is declared here, but nothing in this class sets it.
 */
package com.aldenex.wifimaster.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.clean.PackageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AppListViewModel extends AndroidViewModel {
    public final MutableLiveData<List<PackageItem>> apps = new MutableLiveData<>();
    public final MutableLiveData<Integer> appCount = new MutableLiveData<>();

    public AppListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 只查询第三方安装的应用
     */
    @SuppressLint("CheckResult")
    public void loadInstalledApps() {
        Observable.create(new ObservableOnSubscribe<List<PackageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PackageInfo>> emitter) {
                PackageManager pm = BaseApplication.getInstance().getPackageManager();
                long startTime = System.currentTimeMillis();
                // Flag 0 asks for basic package info only; the filtering below needs only
                // packageName and applicationInfo.flags.
                List<PackageInfo> userInstalledApps = pm.getInstalledPackages(0);
                LogUtils.d(AppListViewModel.class.getSimpleName(),
                        "getInstalledPackages took time = " + (System.currentTimeMillis() - startTime));
                emitter.onNext(userInstalledApps);
                emitter.onComplete();
            }
        }).map(new Function<List<PackageInfo>, List<PackageItem>>() {
            @Override
            public List<PackageItem> apply(List<PackageInfo> value) {
                List<PackageItem> filteredPackages = new ArrayList<>();
                long startTime = System.currentTimeMillis();
                // 只查询第三方安装的应用
                for (PackageInfo packageInfo : value) {
                    String packageName = packageInfo.packageName;
                    boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (!isSystemApp && !packageName.equals(getApplication().getPackageName())) {
                     // Each item is created with true as its second argument, so every listed app
                     // starts in that state.
                     filteredPackages.add(new PackageItem(packageInfo, true));
                    }
                }
                LogUtils.d(AppListViewModel.class.getSimpleName(),
                        "filterNotSystemApps took time = " + (System.currentTimeMillis() - startTime));
                return filteredPackages;
            }
        }).compose(new SchedulerTransformer())
                .subscribe(new Consumer<List<PackageItem>>() {
                    @Override
                    public void accept(List<PackageItem> packageItems) {
                        // LiveData.setValue must run on the main thread, so this relies on
                        // SchedulerTransformer delivering results there.
                        apps.setValue(packageItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the error is only printed and apps keeps its previous value.
                        throwable.printStackTrace();
                    }
                });
    }

}
