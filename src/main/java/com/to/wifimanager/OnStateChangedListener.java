/*
 * Callback that receives the Wi-Fi radio's enabled or disabled state.
 */
package com.to.wifimanager;

public interface OnStateChangedListener {
    void onStateChanged(State state);
}
