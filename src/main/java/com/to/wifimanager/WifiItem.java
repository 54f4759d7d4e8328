package com.to.wifimanager;

/**
 * One network from a scan. SSID() gives the name in double quotes, the form WifiInfo.getSSID()
 * and WifiConfiguration.SSID use, so it is what the matching code compares; name() gives it bare,
 * for display.
 */
public interface WifiItem {

    String name();

    String SSID();

    /** Signal strength in dBm. */
    int level();

    String capabilities();

    boolean isEncrypt();

    boolean isConnected();

    /** One name/value row of a network's detail. */
    class Item {
        public final String name;
        public final String value;

        public Item(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
