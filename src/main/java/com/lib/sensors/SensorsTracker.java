/*
 * Singleton over SensorsDataAPI. init starts the SDK and registers app_id and sdk_version as super
 * properties, so every later event carries them; the track methods then forward to
 * SensorsDataAPI.sharedInstance(). The application saved by init is the only state this class
 * keeps, and setUserIMEIParam reads it. trackAdvertiserEvent merges a SaAdvertiserDot with the
 * AdInfo2 fields, read in the meanings listed on that method, into one advertiserInfo event.
 */
package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计。init 之前 SensorsDataAPI 是空实现，各调用什么也不做。
 */
public class SensorsTracker {

    private static final String TAG = "SensorsTracker";
    private static final SensorsTracker INSTANCE = new SensorsTracker();

    private Application application;

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 数据接收地址没有给出，事件只在本地记录，不发送。
     */
    public void init(Application application, String appId, int sdkVersion, boolean debug) {
        // Kept only for the device lookup in setUserIMEIParam; until init runs it stays null.
        this.application = application;
        SAConfigOptions options = new SAConfigOptions("");
        options.enableLog(debug);
        SensorsDataAPI.startWithConfigOptions(application, options);
        JSONObject superProperties = new JSONObject();
        // A JSONException is only logged, and the super properties are still registered with
        // whatever keys were added before it.
        try {
            superProperties.put("app_id", appId);
            superProperties.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            Logger.e(TAG, "init", e);
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    public void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 用户属性 imei（申请电话权限之后调用）。
     */
    public void setUserIMEIParam() {
        if (application != null) {
            // getImei returns an empty value when phone permission is missing, so calling this
            // before the grant stores that empty value.
            SensorsDataAPI.sharedInstance().profileSet("imei", DeviceInfo.getImei(application));
        }
    }

    /**
     * 广告主信息连同广告位信息上报为 advertiserInfo 事件。info 的字段由 AdCaptorRouter 填入：
     * title 为广告类型，sourceName 为 traceId，extra 为平台，adSource 为平台广告位，bidPrice 为广告源，
     * appName 为广告源广告位，requestId 为 unitId，deepLink 为场景，landingUrl 为 posId，
     * iconUrl 为入口，width 为 ecpm。
     */
    public void trackAdvertiserEvent(SaAdvertiserDotBuilder.SaAdvertiserDot dot, AdInfo2 info) {
        JSONObject properties = new JSONObject();
        // If a put throws, filling stops at that key, but the event below is still tracked with
        // the properties added so far.
        try {
            dot.putInto(properties);
            properties.put("ad_type", info.getTitle());
            properties.put("ad_trace_id", info.getSourceName());
            properties.put("ad_platform", info.getExtra());
            properties.put("ad_platform_ad_id", info.getAdSource());
            properties.put("ad_source", info.getBidPrice());
            properties.put("ad_source_ad_id", info.getAppName());
            properties.put("ad_unit_id", info.getRequestId());
            properties.put("ad_scene", info.getDeepLink());
            properties.put("ad_pos_id", info.getLandingUrl());
            properties.put("ad_entrance", info.getIconUrl());
            properties.put("ecpm", info.getWidth());
        } catch (JSONException e) {
            Logger.e(TAG, "trackAdvertiserEvent", e);
        }
        trackEvent("advertiserInfo", properties);
    }
}
