package com.aldenex.wifimaster.function.antirub.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;

/**
 * The Wi-Fi network the device is on: its name, and the address and prefix length that the
 * network's DHCP gave the device. The hash changes when any of them does.
 */
public class NetInfo {

    private final WifiManager wifiManager;
    /** SSID without quotes; null while the device is on no Wi-Fi network. */
    public String networkName;
    public String ip = "0.0.0.0";
    public int cidr = 24;

    public NetInfo(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void refresh() {
        WifiInfo info = wifiManager.getConnectionInfo();
        networkName = info != null && info.getNetworkId() != -1 ? info.getSSID().replace("\"", "") : null;
    }

    /**
     * DHCP keeps addresses with the first byte lowest; a netmask of 0 keeps the /24 default.
     */
    public void loadDetails() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        if (dhcp != null) {
            int a = dhcp.ipAddress;
            ip = (a & 0xff) + "." + (a >> 8 & 0xff) + "." + (a >> 16 & 0xff) + "." + (a >>> 24);
            int bits = Integer.bitCount(dhcp.netmask);
            cidr = bits > 0 ? bits : 24;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{networkName, ip, cidr});
    }

    /**
     * "192.168.1.10" gives 3232235786.
     */
    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value << 8 | Integer.parseInt(part);
        }
        return value;
    }

    public static String longToIp(long ip) {
        return (ip >> 24 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip & 0xff);
    }
}
