/*
 * Static helpers that tie a scanned WifiItem to the platform's saved Wi-Fi configurations. Lookup
 * and removal match a saved entry by exact string equality between its SSID and the item's SSID.
 * When findOrAddNetworkId finds no match, it builds a new WifiConfiguration from the item's
 * capability string and the optional password, then adds and persists it. sortAndDeduplicate
 * orders a scan list by signal level, drops repeats and moves connected items to the front.
 */
package com.to.wifimanager;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiHelper {

    /**
     * These substrings are looked for in WifiItem.capabilities() to choose how a new configuration
     * is built.
     */
    public static final String KEY_WPA = "WPA";
    public static final String KEY_EAP = "EAP";
    public static final String KEY_PSK = "PSK";
    public static final String KEY_WEP = "WEP";

    /**
     * Returns the id of the first saved network whose SSID equals the item's. A new configuration
     * is added only when the saved list is null or has no match, so an existing entry is reused
     * even if the password passed in differs.
     */
    public static int findOrAddNetworkId(WifiManager manager, WifiItem wifiItem, String password) {
        List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (configuredNetwork.SSID.equals(wifiItem.SSID())) {
                    return configuredNetwork.networkId;
                }
            }
        }
        WifiConfiguration wifiConfiguration = buildConfiguration(wifiItem, password);
        int networkId = addAndSaveNetwork(manager, wifiConfiguration);
        return networkId;
    }

    /**
     * Removes only the first saved entry with a matching SSID and returns the manager's result;
     * returns false when the saved list is null or nothing matches.
     */
    public static boolean removeSavedNetwork(WifiManager manager, WifiItem wifiItem) {
        List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return false;
        }
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            if (configuredNetwork.SSID.equals(wifiItem.SSID())) {
                return manager.removeNetwork(configuredNetwork.networkId);
            }
        }
        return false;
    }

    /**
     * Chooses the security setup from capability substrings, testing WEP first. With a null
     * password the keys are left blank or null. With a password, WEP capabilities put the quoted
     * password in key slot 0 and WPA capabilities put it in preSharedKey, so abc becomes "abc"
     * with the quotes included. Anything else gets a single key-management bit and an empty WEP
     * key.
     */
    private static WifiConfiguration buildConfiguration(WifiItem wifiItem, String password) {
        WifiConfiguration configuration = new WifiConfiguration();

        if (password == null) {
            configuration.hiddenSSID = false;
            configuration.status = 2;
            configuration.SSID = wifiItem.SSID();
            if (!wifiItem.capabilities().contains(KEY_WEP)) {
                if (wifiItem.capabilities().contains(KEY_PSK)) {
                    configuration.preSharedKey = "";
                } else if (wifiItem.capabilities().contains(KEY_EAP)) {
                    configuration.allowedKeyManagement.set(2);
                    configuration.allowedAuthAlgorithms.set(0);
                    configuration.allowedPairwiseCiphers.set(1);
                    configuration.allowedProtocols.set(0);
                    configuration.preSharedKey = "";
                } else {
                    configuration.allowedKeyManagement.set(0);
                    configuration.preSharedKey = null;
                }
            } else {
                configuration.allowedKeyManagement.set(0);
                configuration.allowedAuthAlgorithms.set(0);
                configuration.allowedGroupCiphers.set(1);
                configuration.wepTxKeyIndex = 0;
                configuration.wepKeys[0] = "";
            }
        } else {
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();
            configuration.SSID = wifiItem.SSID();

            if (wifiItem.capabilities().contains(KEY_WEP)) {
                configuration.wepKeys[0] = "\"" + password + "\"";
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(1);
                configuration.allowedGroupCiphers.set(3);
                configuration.allowedGroupCiphers.set(2);
                configuration.allowedGroupCiphers.set(0);
                configuration.allowedGroupCiphers.set(1);
                configuration.allowedKeyManagement.set(0);
                configuration.wepTxKeyIndex = 0;
            } else if (wifiItem.capabilities().contains(KEY_WPA)) {
                configuration.hiddenSSID = true;
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedAuthAlgorithms.set(0);
                configuration.allowedGroupCiphers.set(2);
                configuration.allowedKeyManagement.set(1);
                configuration.allowedPairwiseCiphers.set(1);
                configuration.allowedGroupCiphers.set(3);
                configuration.allowedPairwiseCiphers.set(2);
            } else {
                configuration.wepKeys[0] = "";
                configuration.allowedKeyManagement.set(0);
                configuration.wepTxKeyIndex = 0;
            }
        }
        return configuration;
    }

    /**
     * The id from addNetwork is passed back unchanged; saveConfiguration is called right after to
     * persist the added entry.
     */
    private static int addAndSaveNetwork(WifiManager manager, WifiConfiguration wifiConfiguration) {
        int addNetwork = manager.addNetwork(wifiConfiguration);
        manager.saveConfiguration();
        return addNetwork;
    }

    /**
     * Sorts the caller's list in place, strongest level first, then copies it while skipping items
     * already present according to equals. Connected items are inserted at index 0 instead of
     * appended. If two connected items are present, the one met later, which is the weaker one,
     * ends up first.
     */
    public static List<WifiItem> sortAndDeduplicate(List<WifiItem> input) {

        Collections.sort(input, new Comparator<WifiItem>() {
            @Override
            public int compare(WifiItem o1, WifiItem o2) {
                // 降序
                return o2.level() - o1.level();
            }
        });
        List<WifiItem> finalWifiList = new ArrayList<>();
        for (WifiItem wifiItem : input) {
            if (!finalWifiList.contains(wifiItem)) {
                if (wifiItem.isConnected()) {
                    // 连接网络优先
                    finalWifiList.add(0, wifiItem);
                } else {
                    finalWifiList.add(wifiItem);
                }
            }
        }
        return finalWifiList;
    }

}
