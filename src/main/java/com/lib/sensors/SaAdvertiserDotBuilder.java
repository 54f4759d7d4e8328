/*
 * Chained setters fill one SaAdvertiserDot with five advertiser strings, and build hands it to
 * SensorsTracker.trackAdvertiserEvent, which writes it into the event properties through putInto.
 */
package com.lib.sensors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抓取到的广告主信息，作为神策事件的属性上报。
 */
public class SaAdvertiserDotBuilder {

    /**
     * build returns this same object rather than a copy, so a setter called after build changes
     * the dot already handed out.
     */
    private final SaAdvertiserDot dot = new SaAdvertiserDot();

    public SaAdvertiserDotBuilder advertiserName(String name) {
        dot.advertiserName = name;
        return this;
    }

    public SaAdvertiserDotBuilder advertiserAppName(String appName) {
        dot.advertiserAppName = appName;
        return this;
    }

    public SaAdvertiserDotBuilder advertiserAppPackage(String appPackage) {
        dot.advertiserAppPackage = appPackage;
        return this;
    }

    public SaAdvertiserDotBuilder advertiserAdTitle(String adTitle) {
        dot.advertiserAdTitle = adTitle;
        return this;
    }

    public SaAdvertiserDotBuilder advertiserAdDescribe(String adDescribe) {
        dot.advertiserAdDescribe = adDescribe;
        return this;
    }

    public SaAdvertiserDot build() {
        return dot;
    }

    public static class SaAdvertiserDot {
        String advertiserName;
        String advertiserAppName;
        String advertiserAppPackage;
        String advertiserAdTitle;
        String advertiserAdDescribe;

        /**
         * A field that was never set is null, and JSONObject.put with a null value removes the
         * key, so unset fields are left out of the event instead of being sent as null.
         */
        void putInto(JSONObject properties) throws JSONException {
            properties.put("advertiser_name", advertiserName);
            properties.put("advertiser_app_name", advertiserAppName);
            properties.put("advertiser_app_package", advertiserAppPackage);
            properties.put("advertiser_ad_title", advertiserAdTitle);
            properties.put("advertiser_ad_describe", advertiserAdDescribe);
        }
    }
}
