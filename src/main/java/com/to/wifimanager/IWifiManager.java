package com.to.wifimanager;

/**
 * The add-listener API of the Wi-Fi manager (WifiAntiRubViewModel). WifiController extends it, so
 * the one manager that WifiConnector.create returns serves both APIs.
 */
public interface IWifiManager {

    void addConnectListener(WifiConnectListener listener);

    void addStateListener(WifiStateListener listener);

    void addScanListener(WifiScanListener listener);

    void addNetworkStateListener(NetworkStateListener listener);

    WifiItem getConnectedWifi();

    void destroy();
}
