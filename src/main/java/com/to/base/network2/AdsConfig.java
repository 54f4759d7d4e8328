/*
 * Holds one ad configuration read from JSON by fromJson, the only shown code that assigns its
 * fields; with no setters, the values stay fixed afterwards. getAdsId chooses between the new-user
 * and old-user ids using SdkSession's first-day check.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.reward.store.SdkSession;

import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdsConfig {

    private String adsConfigId;//id
    private String adsPlatform;//广告平台
    private String newUserAdsId;//新用户广告位
    private String oldUserAdsId;//老用户广告位
    private String adsParam1;//b1
    private String adsParam2;//b2
    private String adsParam3;
    private String adsParam4;
    private String adsParam5;
    private String extraData;

    /**
     * Compares the literal first, so a null adsPlatform, as in an instance made with the default
     * constructor, returns false instead of throwing.
     */
    public boolean isSupportedPlatform() {
        return "1".equals(adsPlatform)
                || "4".equals(adsPlatform)
                || "7".equals(adsPlatform);
    }

    public String getOldUserAdsId() {
        return oldUserAdsId;
    }

    public String getAdsParam3() {
        return adsParam3;
    }

    public String getAdsParam4() {
        return adsParam4;
    }

    public String getAdsParam2() {
        return adsParam2;
    }

    public String getAdsParam5() {
        return adsParam5;
    }

    /**
     * Falls back to whichever id is present when the other is empty (null or length zero per
     * TextUtils.isEmpty); only when both are set does the first-day check decide. Example:
     * newUserAdsId "A" and oldUserAdsId "B" gives "A" during the first day and "B" afterwards; if
     * both are empty the old id is returned as is.
     */
    public String getAdsId() {
        if (TextUtils.isEmpty(newUserAdsId)) {
            return oldUserAdsId;
        }
        if (TextUtils.isEmpty(oldUserAdsId)) {
            return newUserAdsId;
        }
        return SdkSession.isWithinFirstDay() ? newUserAdsId : oldUserAdsId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }

    public String getAdsParam1() {
        return adsParam1;
    }

    public String getAdsConfigId() {
        return adsConfigId;
    }


    public String getNewUserAdsId() {
        return newUserAdsId;
    }

    @Override
    @NonNull
    public String toString() {
        return "{" +
                "id:" + adsConfigId +
                ",adsPlatform:" + adsPlatform +
                ",newUserAdsId:" + newUserAdsId +
                ",oldUserAdsId:" + oldUserAdsId +
                ",b1:" + adsParam1 +
                ",b2:" + adsParam2 +
                ",b3:" + adsParam3 +
                ",b4:" + adsParam4 +
                ",b5:" + adsParam5 +
                ",extra:" + extraData +
                '}';
    }

    /**
     * Returns null for null input; otherwise optString fills every field, giving an empty string
     * for a missing key, so a parsed instance has no null fields.
     */
    public static AdsConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdsConfig ads = new AdsConfig();
        ads.adsConfigId = jsonObject.optString("id");
        ads.adsPlatform = jsonObject.optString("adsPlatform");
        ads.newUserAdsId = jsonObject.optString("newUserAdsId");
        ads.oldUserAdsId = jsonObject.optString("oldUserAdsId");
        ads.adsParam1 = jsonObject.optString("b1");
        ads.adsParam2 = jsonObject.optString("b2");
        ads.adsParam3 = jsonObject.optString("b3");
        ads.adsParam4 = jsonObject.optString("b4");
        ads.adsParam5 = jsonObject.optString("b5");
        ads.extraData = jsonObject.optString("extra");
        return ads;

    }
}
