/*
 * Callback that receives the list of Wi-Fi networks a scan found.
 */
package com.to.wifimanager;

import java.util.List;

public interface WifiScanListener {
    void onScanResult(List<WifiItem> wifiList);
}
