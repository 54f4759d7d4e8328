package com.aldenex.wifimaster.function.antirub.network;

/**
 * A device found on the local network.
 */
public class HostBean {

    /** What the device list shows for the device: its address. */
    public String deviceName;

    public HostBean(String ipAddress) {
        this.deviceName = ipAddress;
    }

    @Override
    public String toString() {
        return deviceName;
    }
}
