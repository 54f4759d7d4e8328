package com.to.wifimanager;

/**
 * The add-listener form of OnConnectChangedListener.
 */
public interface WifiConnectListener extends OnConnectChangedListener {
}
