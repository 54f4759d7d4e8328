// Stand-in for GDT's GDTAdSdk entry point.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public static GDTADManager getGDTAdManger() {
        return GDTADManager.getInstance();
    }
}
