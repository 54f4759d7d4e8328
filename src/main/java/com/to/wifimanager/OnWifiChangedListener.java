/*
 * Callback that receives each rebuilt scan list as its own copy.
 */
package com.to.wifimanager;

import java.util.List;

public interface OnWifiChangedListener {
    void onWifiListChanged(List<WifiItem> wifiItemList);
}
