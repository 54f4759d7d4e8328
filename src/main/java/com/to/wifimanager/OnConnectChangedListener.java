/*
 * Callback told whether the device has just gained or lost its connection.
 */
package com.to.wifimanager;

public interface OnConnectChangedListener {
    void onConnectChanged(boolean connected);
}
