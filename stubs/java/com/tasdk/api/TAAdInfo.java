// Stand-in for the TA SDK's ad info: the slot that filled.
package com.tasdk.api;

public class TAAdInfo {
    private final String adSlotId;

    public TAAdInfo(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    /** The network that filled ("toutiao", "gdt", "kshou"); none stands behind the stand-in. */
    public String getSourceType() {
        return null;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public double getEcpm() {
        return 0;
    }
}
