/*
 * Callback that receives each detailed network state from the Wi-Fi broadcasts.
 */
package com.to.wifimanager;

import android.net.NetworkInfo;

public interface OnNetworkStateChangedListener {
    void onNetworkStateChanged(NetworkInfo.DetailedState state);
}
