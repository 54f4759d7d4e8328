package com.to.wifimanager;

/**
 * Whether the Wi-Fi radio is on, as reported to the state listeners.
 */
public enum State {
    ENABLED,
    DISABLED
}
