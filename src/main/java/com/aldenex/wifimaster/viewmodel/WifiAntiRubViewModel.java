/*
 * Tracks the connected Wi-Fi network and scans a computed address range for hosts, exposing
 * results through LiveData. The constructor registers the ViewModel with the Wi-Fi manager. When a
 * connection is reported, onConnectChanged runs updateIpRange in an Observable and then publishes
 * the connected network. updateIpRange fills baseIp, startIp and endIp, which startDiscovering2
 * hands to a HostScanTask; the task reports back through addHost, onProgress and
 * finishDiscovering2. stopDiscovering2 cancels the task, and onCleared tears down the manager, the
 * subscription and any running scan.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.rx.RxTransformer;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.to.wifimanager.IWifiManager;
import com.to.wifimanager.NetworkStateListener;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiConnectListener;
import com.to.wifimanager.WifiConnector;
import com.to.wifimanager.WifiItem;
import com.to.wifimanager.WifiScanListener;
import com.to.wifimanager.WifiStateListener;
import com.aldenex.wifimaster.cache.task.HostScanTask;
import com.aldenex.wifimaster.cache.task.ScanTask;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubViewModel extends AndroidViewModel implements WifiConnectListener, WifiStateListener, WifiScanListener, NetworkStateListener {
    private static final String TAG = "WifiAntiRubVM";
    private IWifiManager wifiManager;
    public com.aldenex.wifimaster.function.antirub.network.NetInfo network;
    public final MutableLiveData<List<HostBean>> hostBeans;
    public final MutableLiveData<WifiItem> wifiInfo;
    public final MutableLiveData<Boolean> finished;
    /** Share of the range scanned, in hundredths of a percent. */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    private long startTime;
    public SharedPreferences prefs;
    public static final long DISCOVERY_INTERVAL = 250;
    /**
     * Running host scan, or null when none; stopDiscovering2 and finishDiscovering2 clear it.
     */
    private ScanTask discoveryTask;
    private Disposable discoveryDisposable;

    /**
     * Compared with network.hashCode() so the range is recomputed only when the network info
     * changes.
     */
    private int lastNetworkHash = 0;
    /**
     * Range handed to the scan task; all zero until updateIpRange has computed it.
     */
    private long baseIp = 0;
    private long startIp = 0;
    private long endIp = 0;

    public WifiAntiRubViewModel(@NonNull Application application) {
        super(application);
        this.hostBeans = new MutableLiveData<>();
        this.finished = new MutableLiveData<>();
        this.wifiInfo = new MutableLiveData<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        network = new com.aldenex.wifimaster.function.antirub.network.NetInfo(application);
        // addHost casts this value to ArrayList, so the list must start as one.
        hostBeans.setValue(new ArrayList<HostBean>());
        wifiManager = WifiConnector.create(application);
        wifiManager.addConnectListener(this);
        wifiManager.addStateListener(this);
        wifiManager.addScanListener(this);
        wifiManager.addNetworkStateListener(this);
    }

    public void startDiscovering2() {
        startTime = System.currentTimeMillis();
        LogUtils.log(TAG, "startDiscovering()");

        discoveryTask = new HostScanTask(this);
        // Uses whatever range updateIpRange last computed; before that, all three values are zero.
        discoveryTask.setRange(baseIp, startIp, endIp);
        discoveryTask.execute();
    }

    public void stopDiscovering2() {
        LogUtils.log(TAG, "stopDiscovering()");
        if (discoveryTask != null) {
            discoveryTask.cancel(true);
            discoveryTask = null;
        }
    }

    public void finishDiscovering2() {
        LogUtils.log(TAG, "finishDiscovering()", "cost time = " + (System.currentTimeMillis() - startTime));
        // Drops the reference without cancelling; setValue requires the main thread.
        discoveryTask = null;
        finished.setValue(true);
    }

    public void updateIpRange() {
        // Refreshes network info and recomputes the scan range only when that info's hash changed,
        // cancelling any scan over the old range.
        network.refresh();

        if (network.networkName != null) {
            network.loadDetails();
        }

        if (lastNetworkHash != network.hashCode()) {
            Log.i(TAG, "Network info has changed");
            lastNetworkHash = network.hashCode();
            // A running scan covers the old range, so it is cancelled before the range changes.
            stopDiscovering2();
            baseIp = com.aldenex.wifimaster.function.antirub.network.NetInfo.ipToLong(network.ip);
            // 自定义起始地址
            boolean ipCustom = prefs.getBoolean("ip_custom", false);
            if (ipCustom) {
                // A custom range is used as stored and is not written back.
                startIp = com.aldenex.wifimaster.function.antirub.network.NetInfo.ipToLong(prefs.getString("ip_start", "0.0.0.0"));
                endIp = com.aldenex.wifimaster.function.antirub.network.NetInfo.ipToLong(prefs.getString("ip_end", "0.0.0.0"));
            } else {
                // 自定义CIDR
                boolean cidrCustom = prefs.getBoolean("cidr_custom", false);
                if (cidrCustom) {
                    // parseInt throws on a non-numeric value; under onConnectChanged that error
                    // reaches its logging consumer.
                    network.cidr = Integer.parseInt(prefs.getString("cidr", "24"));
                }
                int cidr = network.cidr;
                long ip = baseIp;
                if (cidr < 31) {
                    // Clears the host bits and drops the lowest and highest values of the block:
                    // with cidr 24 and base 0xC0A80125, start is 0xC0A80101 and end 0xC0A801FE.
                    startIp = ((ip >> (32 - cidr)) << (32 - cidr)) + 1;
                    endIp = startIp | ((1 << (32 - cidr)) - 1);
                    endIp = endIp - 1;
                } else {
                    // For 31 and 32 the whole block is kept: cidr 31 gives two values, cidr 32
                    // only the base itself.
                    startIp = (ip >> (32 - cidr)) << (32 - cidr);
                    endIp = startIp | ((1 << (32 - cidr)) - 1);
                }
                // 保存计算出的地址范围
                SharedPreferences.Editor editor = prefs.edit();
                // Writes the computed range to the same keys the custom branch reads.
                editor.putString("ip_start", com.aldenex.wifimaster.function.antirub.network.NetInfo.longToIp(startIp));
                editor.putString("ip_end", com.aldenex.wifimaster.function.antirub.network.NetInfo.longToIp(endIp));
                editor.apply();
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Destroying and nulling the manager first makes a pending connect consumer skip its
        // update; the last subscription and any running scan are then stopped.
        if (wifiManager != null) {
            wifiManager.destroy();
            wifiManager = null;
        }

        if (discoveryDisposable != null) {
            discoveryDisposable.dispose();
        }
        stopDiscovering2();
    }

    public void addHost(HostBean hostBean) {
        // Mutates the shared list and sets it again so observers fire; they receive the same list
        // instance each time.
        ArrayList<HostBean> hostBeanArrayList = (ArrayList<HostBean>) hostBeans.getValue();
        hostBeanArrayList.add(hostBean);
        hostBeans.setValue(hostBeanArrayList);
        LogUtils.log(TAG, "hostBean = " + hostBean, hostBeanArrayList.size());
    }

    public void showToast(int stringId) {
        ToastUtils.show(stringId);
    }

    @Override
    public void onConnectChanged(boolean connected) {
        if (connected) {
            discoveryDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    updateIpRange();
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }).compose(new RxTransformer())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Guards against onCleared having nulled the manager before this
                            // consumer runs.
                            if (wifiManager != null) {
                                wifiInfo.setValue(wifiManager.getConnectedWifi());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "updateIpRange failed", throwable);
                        }
                    });
        } else {
            wifiInfo.setValue(null);
        }
    }

    @Override
    public void onScanResult(List<WifiItem> wifiList) {

    }

    @Override
    public void onWifiStateChanged(State state) {

    }

    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState state) {

    }

    public void onProgress(int progress) {
        // Forwards the task's progress unchanged; setValue requires the main thread.
        LogUtils.log(TAG, "progress = " + progress);
        this.progress.setValue(progress);
    }
}
