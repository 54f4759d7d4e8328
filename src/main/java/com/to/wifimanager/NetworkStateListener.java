package com.to.wifimanager;

/**
 * The add-listener form of OnNetworkStateChangedListener.
 */
public interface NetworkStateListener extends OnNetworkStateChangedListener {
}
