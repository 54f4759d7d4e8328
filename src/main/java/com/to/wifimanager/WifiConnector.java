/*
 * Implements the Wi-Fi controller operations on top of the platform WifiManager held by the base
 * class, handing saved-network lookup, creation and removal to WifiHelper. Connecting resolves a
 * network id, either an existing one or a newly added one, enables it, and then reports progress
 * through the base class notifications. startScan only triggers a scan; getScanResults returns the
 * base class's scanResults list.
 */
package com.to.wifimanager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiConnector extends WifiManagerBase {

    public static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * Private, so instances come only from create, which hands them out typed as the
     * WifiController interface.
     */
    private WifiConnector(Context context) {
        super(context);
    }

    public static WifiController create(Context context) {
        return new WifiConnector(context);
    }

    @Override
    public void startScan() {
        wifiManager.startScan();
    }

    @Override
    public List<WifiItem> getScanResults() {
        return scanResults;
    }

    @Override
    public boolean disconnect() {
        return wifiManager.disconnect();
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public void enableWifi() {
        // The current state is checked first, so a call while Wi-Fi is already on issues no
        // setWifiEnabled request.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    @Override
    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    @Override
    public boolean forgetNetwork(WifiItem wifiItem) {
        // The removal result is returned, but listeners are notified of a network change whether
        // or not an entry was removed.
        boolean saved = WifiHelper.removeSavedNetwork(wifiManager, wifiItem);
        notifyNetworkChanged();
        return saved;
    }

    @Override
    public boolean connectOpen(WifiItem wifiItem) {
        return connectWithPassword(wifiItem, null);
    }

    @Override
    public boolean connectWithPassword(WifiItem wifiItem, String pwd) {
        // Returns true early when the current connection's SSID equals the item's SSID; in that
        // case nothing is added or enabled and no connecting notice is sent.
        if (wifiManager.getConnectionInfo() != null) {
            if (wifiItem.SSID().equals(wifiManager.getConnectionInfo().getSSID())) {
                return true;
            }
        }

        int newNetId = WifiHelper.findOrAddNetworkId(wifiManager, wifiItem, pwd);
        boolean success = wifiManager.enableNetwork(newNetId, true);
        notifyConnecting(wifiItem.SSID() , "开始连接...");
        return success;
    }

    @Override
    public boolean connectDirect(WifiItem wifiItem) {
        int newNetId = WifiHelper.findOrAddNetworkId(wifiManager, wifiItem, null);
        boolean success = wifiManager.enableNetwork(newNetId, true);
        notifyConnecting(wifiItem.SSID() , "开始连接...");
        return success;
    }

    public static String getCurrentSsid(final Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Double quotes are stripped from the SSID; the result is null when no connection info is
        // available.
        return wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : null;
    }
}
