// Stand-in for GDT's SDK status.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "0.0.0";
    }
}
