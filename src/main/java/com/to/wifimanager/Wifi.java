/*
 * Immutable value for one network, built from a ScanResult or from the connection info. It stores
 * the bare name and derives the quoted SSID, the encryption flag and equality from it.
 */
package com.to.wifimanager;

import android.net.wifi.ScanResult;

import java.io.Serializable;

/**
 * The WifiItem the manager hands out; Serializable so that it travels in fragment arguments.
 * Two items are equal when their SSIDs are, which is what sortAndDeduplicate relies on.
 */
public class Wifi implements WifiItem, Serializable {

    private final String name;
    private final int level;
    private final String capabilities;
    private final boolean connected;

    public Wifi(String name, int level, String capabilities, boolean connected) {
        this.name = name;
        this.level = level;
        // Null capabilities become empty, so isEncrypt never meets null and reports the network as
        // open.
        this.capabilities = capabilities == null ? "" : capabilities;
        this.connected = connected;
    }

    static Wifi from(ScanResult result, boolean connected) {
        return new Wifi(result.SSID, result.level, result.capabilities, connected);
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String SSID() {
        // For the name Home this gives "Home" with the quotes included, matching
        // WifiInfo.getSSID().
        return "\"" + name + "\"";
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public String capabilities() {
        return capabilities;
    }

    @Override
    public boolean isEncrypt() {
        // A network counts as encrypted when any of the four markers appears in the capabilities
        // text.
        return capabilities.contains(WifiHelper.KEY_WEP) || capabilities.contains(WifiHelper.KEY_WPA)
                || capabilities.contains(WifiHelper.KEY_PSK) || capabilities.contains(WifiHelper.KEY_EAP);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WifiItem && SSID().equals(((WifiItem) o).SSID());
    }

    @Override
    public int hashCode() {
        // Hashes the same quoted SSID that equals compares, so sets and maps treat same-named
        // networks as one.
        return SSID().hashCode();
    }

    @Override
    public String toString() {
        return name + " " + level;
    }
}
