/*
 * Parses the app configuration JSON into a read-only holder; fromJson is the only place its fields
 * are set.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置信息（getPayAppConfigInfo）：隐私弹窗开关、微信 appId / appSecret 与权限开关
 */
public class AppConfigInfo {
    private String appId;
    private String appSecret;
    private boolean privacyEnabled;
    private boolean locationPermissionEnabled;
    private boolean permissionRequestForced;

    public static AppConfigInfo fromJson(String json) {
        // Null or empty input gives null rather than an empty config.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AppConfigInfo info = new AppConfigInfo();
            // Missing string keys give "".
            info.appId = object.optString("wxAppId");
            info.appSecret = object.optString("wxAppSecret");
            // A switch is on only when the value is 1, given as a number or as the string "1"; a
            // missing key reads as 0, and 2 or any other value also means off.
            info.privacyEnabled = object.optInt("privacySwitch") == 1;
            info.locationPermissionEnabled = object.optInt("locationPermissionSwitch") == 1;
            info.permissionRequestForced = object.optInt("permissionForceSwitch") == 1;
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    //是否申请定位权限
    public boolean isLocationPermissionEnabled() {
        return locationPermissionEnabled;
    }

    //是否强制申请权限
    public boolean isPermissionRequestForced() {
        return permissionRequestForced;
    }
}
