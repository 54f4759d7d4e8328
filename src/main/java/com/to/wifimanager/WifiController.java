package com.to.wifimanager;

import java.util.List;

/**
 * The Wi-Fi manager as the app uses it: scans, state, connections and the set-listener API
 * (WifiViewModel). Listeners are called on the main thread.
 */
public interface WifiController extends IWifiManager {

    void startScan();

    void stopScan();

    List<WifiItem> getScanResults();

    boolean disconnect();

    boolean isWifiEnabled();

    void enableWifi();

    void disableWifi();

    boolean forgetNetwork(WifiItem wifiItem);

    boolean connectOpen(WifiItem wifiItem);

    boolean connectWithPassword(WifiItem wifiItem, String pwd);

    boolean connectDirect(WifiItem wifiItem);

    void setOnWifiChangedListener(OnWifiChangedListener listener);

    void setOnConnectChangedListener(OnConnectChangedListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnNetworkStateChangedListener(OnNetworkStateChangedListener listener);
}
