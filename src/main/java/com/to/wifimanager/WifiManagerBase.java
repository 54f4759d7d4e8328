/*
 * Owns one registered receiver and four listener lists that both listener APIs share. Broadcasts
 * and the posted currentState run the private notify methods, which rebuild scanResults or work
 * out a connect change and then call a copy of the matching list. Subclasses supply the scan,
 * connect and radio calls and reuse notifyNetworkChanged and notifyConnecting. destroy unregisters
 * the receiver and empties every list, so no listener is called afterwards.
 */
package com.to.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the system's Wi-Fi broadcasts (radio state, scan results, network state) and hands each
 * change to the listeners of both APIs: the set-listener one of WifiController and the
 * add-listener one of IWifiManager go into the same lists. Listeners run on the main thread.
 */
public abstract class WifiManagerBase implements WifiController {

    private static final String TAG = "WifiManager";

    protected final Context context;
    protected final WifiManager wifiManager;
    /** The last scan, deduplicated, strongest first, the connected network at the front. */
    protected List<WifiItem> scanResults = new ArrayList<>();

    private final List<OnWifiChangedListener> wifiListeners = new ArrayList<>();
    private final List<OnConnectChangedListener> connectListeners = new ArrayList<>();
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private final List<OnNetworkStateChangedListener> networkStateListeners = new ArrayList<>();
    /**
     * Null until the first network state arrives, so that first state always produces a connect
     * change, whether true or false.
     */
    private Boolean connected;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Only fully enabled or disabled states are passed on; enabling, disabling and
                // unknown states are dropped.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    notifyState(State.ENABLED);
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    notifyState(State.DISABLED);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // The scan-done broadcast rebuilds the list from the system's cached results.
                notifyNetworkChanged();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra is ignored rather than treated as a disconnect.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    notifyNetworkState(info.getDetailedState());
                }
            }
        }
    };

    /**
     * Reads the current state once the listeners are set, as the system's sticky broadcasts would
     * deliver it.
     */
    private final Runnable currentState = new Runnable() {
        @Override
        public void run() {
            // Gives the same three notifications the broadcasts would, in order: radio state, scan
            // list, then network state.
            notifyState(wifiManager.isWifiEnabled() ? State.ENABLED : State.DISABLED);
            notifyNetworkChanged();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // With no Wi-Fi network info, DISCONNECTED is reported, so connect listeners still get
            // an initial false.
            notifyNetworkState(info != null ? info.getDetailedState() : NetworkInfo.DetailedState.DISCONNECTED);
        }
    };

    protected WifiManagerBase(Context context) {
        // The application context keeps the registered receiver from holding a short-lived page.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        // Posted rather than run now, so listeners set right after construction on the main thread
        // receive the initial state.
        handler.post(currentState);
    }

    /**
     * The system has no call to end a scan it was asked for; its results simply arrive.
     */
    @Override
    public void stopScan() {
    }

    /**
     * The network the device is on, taken from the last scan when it is there, else from the
     * connection info; null when not on a network.
     */
    @Override
    public WifiItem getConnectedWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means the device is not on any network, so null is returned.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        for (WifiItem item : scanResults) {
            // Both sides are quoted SSIDs; a match returns the scan entry with its capabilities
            // and level.
            if (item.SSID().equals(info.getSSID())) {
                return item;
            }
        }
        // The fallback strips the quotes for the name and uses the current RSSI as level; its
        // empty capabilities make it report unencrypted.
        return new Wifi(info.getSSID().replace("\"", ""), info.getRssi(), "", true);
    }

    /**
     * Rebuilds scanResults from the system's last scan and hands it to the list listeners.
     */
    protected void notifyNetworkChanged() {
        List<WifiItem> items = new ArrayList<>();
        // With the radio off the list stays empty, and listeners are still called with that empty
        // list.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // WifiInfo.getSSID gives the name in quotes, so each result is quoted before
            // comparing; null when not on a network leaves every item unconnected.
            String current = info != null && info.getNetworkId() != -1 ? info.getSSID() : null;
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // Hidden networks, whose SSID is empty, are skipped.
                    if (!TextUtils.isEmpty(result.SSID)) {
                        items.add(Wifi.from(result, ("\"" + result.SSID + "\"").equals(current)));
                    }
                }
            }
        }
        scanResults = WifiHelper.sortAndDeduplicate(items);
        for (OnWifiChangedListener listener : new ArrayList<>(wifiListeners)) {
            // Each listener gets its own copy, so changes it makes cannot reach scanResults or the
            // other listeners.
            listener.onWifiListChanged(new ArrayList<>(scanResults));
        }
    }

    protected void notifyConnecting(String ssid, String msg) {
        // Only logs the SSID and message under the WifiManager tag.
        Log.d(TAG, ssid + " " + msg);
    }

    private void notifyState(State state) {
        // Iterates a copy, so a listener may add listeners during the call.
        for (OnStateChangedListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Hands on every network state, and a connect change when the network becomes or stops being
     * CONNECTED.
     */
    private void notifyNetworkState(NetworkInfo.DetailedState state) {
        for (OnNetworkStateChangedListener listener : new ArrayList<>(networkStateListeners)) {
            listener.onNetworkStateChanged(state);
        }
        // Example: the states DISCONNECTED, CONNECTING, CONNECTED give the connect changes false,
        // none, true, while every state still reaches the network-state listeners.
        boolean nowConnected = state == NetworkInfo.DetailedState.CONNECTED;
        if (connected == null || connected != nowConnected) {
            connected = nowConnected;
            for (OnConnectChangedListener listener : new ArrayList<>(connectListeners)) {
                listener.onConnectChanged(nowConnected);
            }
        }
    }

    @Override
    public void setOnWifiChangedListener(OnWifiChangedListener listener) {
        // The set-listener calls add rather than replace, so each call adds one more listener and
        // none is removed before destroy.
        wifiListeners.add(listener);
    }

    @Override
    public void setOnConnectChangedListener(OnConnectChangedListener listener) {
        connectListeners.add(listener);
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void setOnNetworkStateChangedListener(OnNetworkStateChangedListener listener) {
        networkStateListeners.add(listener);
    }

    @Override
    public void addConnectListener(WifiConnectListener listener) {
        // Added as it is, since the type already extends OnConnectChangedListener.
        connectListeners.add(listener);
    }

    @Override
    public void addStateListener(final WifiStateListener listener) {
        // Wrapped to fit the shared state list; scan listeners below are wrapped the same way.
        stateListeners.add(new OnStateChangedListener() {
            @Override
            public void onStateChanged(State state) {
                listener.onWifiStateChanged(state);
            }
        });
    }

    @Override
    public void addScanListener(final WifiScanListener listener) {
        wifiListeners.add(new OnWifiChangedListener() {
            @Override
            public void onWifiListChanged(List<WifiItem> wifiItemList) {
                listener.onScanResult(wifiItemList);
            }
        });
    }

    @Override
    public void addNetworkStateListener(NetworkStateListener listener) {
        networkStateListeners.add(listener);
    }

    @Override
    public void destroy() {
        // Drops a pending currentState, so nothing is reported after destroy.
        handler.removeCallbacks(currentState);
        // Call destroy only once: unregistering a receiver that is no longer registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
        wifiListeners.clear();
        connectListeners.clear();
        stateListeners.clear();
        networkStateListeners.clear();
    }
}
