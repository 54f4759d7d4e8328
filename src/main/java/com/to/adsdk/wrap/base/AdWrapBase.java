/*
 * Holds an ad slot and its creation time, and exposes slot values under wrapper-level getter names
 * for subclasses and callers. Every getter returns null while no slot is set.
 */
package com.to.adsdk.wrap.base;

import com.to.adsdk.AdSlot2;

public abstract class AdWrapBase {
    // 广告实体
    protected AdSlot2 adSlot;
    // 广告创建时间
    private long createdTime;
    // 广告过期时间
    private static final int EXPIRY_MS = 1000 * 3600;

    public AdWrapBase(AdSlot2 ad) {
        this.adSlot = ad;
        createdTime = System.currentTimeMillis();
    }

    //获取广告id
    public String getAdId(){
        return null == adSlot ? null : adSlot.getAdTitle();
    }

    //获取广告位id
    public String getAdUnitId(){
        return null == adSlot ? null : adSlot.getTag();
    }

    //获取广告位Placement
    public String getPlacement(){
        return null == adSlot ? null : adSlot.getSlotId();
    }

    // 创建后一小时内返回true
    public boolean isValid() {
        // EXPIRY_MS is 3,600,000, so an ad created at time t is valid up to t + 3,599,999 ms.
        return System.currentTimeMillis() - createdTime < EXPIRY_MS;
    }

    public String getAdKey() {
        return null == adSlot ? null : adSlot.getPreferredName();
    }

    public String getAdType() {
        return null == adSlot ? null : adSlot.getRequestId();
    }

    public String getAdSpace() {
        return null == adSlot ? null: adSlot.getExtra();
    }

    public void replaceAd(AdSlot2 ad) {
        if (null == ad) {
            return;
        }
        // 将旧广告的数据复制到新广告
        AdSlot2 source = this.adSlot;
        if (null != source) {
            ad.copyFrom(source);
        }
        // The creation time is not reset, so expiry still counts from when this wrapper was
        // constructed.
        this.adSlot = ad;
    }
}
