/*
 * Builds the "phead" JSON object that HttpRequester.doPost puts beside the caller's info in every
 * POST body. Device, app, locale and network fields are read again on each call. Two static values
 * persist between calls: ticket, which callers set and which is sent only when non-empty, and a
 * trace id created once and then reused.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.DeviceInfo;
import com.to.base.common.NetworkUtils;

import sdk.core.ActivityStack;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {

    /**
     * Set from outside this class; while it is null or empty the t_ticket key is left out of the
     * header.
     */
    public static String ticket;

    private static String cachedTraceId;

    /**
     * 生成公共字段
     */
    public static JSONObject buildCommonParams() throws JSONException {
        // The Application serves as the Context that DeviceInfo and NetworkUtils need to read
        // package, locale and network data.
        Application ctx = ActivityStack.getApplication(); // 当Context使用

        JSONObject phead = new JSONObject();

        phead.put("pvs", 1);
        // 平台类型
        phead.put("plf", "and");
        // 手机唯⼀ID（Android ID）
        phead.put("aid", DeviceInfo.getAndroidId(ctx));
        // ⼿机OS版本号
        phead.put("syc", DeviceInfo.getSystemCode());
        // 系统语言
        phead.put("lan", DeviceInfo.getLanguage());
        // 国家代码
        phead.put("cuo", DeviceInfo.getCountry(ctx).toUpperCase());
        // 时区
        phead.put("tiz", DeviceInfo.getTimeZone());
        // 客户端类型
        phead.put("clt", DeviceInfo.getClientType());
        // 包名（标⽰唯⼀应⽤）
        phead.put("cpn", DeviceInfo.getPackageName(ctx));
        // versioncode 版本号
        phead.put("cvc", DeviceInfo.getVersionCode(ctx));
        // versionname 版本名称
        phead.put("cvn", DeviceInfo.getVersionName(ctx));
        phead.put("svc", 530);
        phead.put("svn", "selftool_5.3.0_7427");

        if (!TextUtils.isEmpty(ticket)) {
            phead.put("t_ticket", ticket);
        }

        // Created lazily on the first call and kept in a static field, so every request from this
        // process carries the same traceId until the process restarts.
        if (TextUtils.isEmpty(cachedTraceId)) {
            cachedTraceId = UUID.randomUUID().toString();
        }
        phead.put("traceId", cachedTraceId);

        // productId and channelName are filled by StatsReporter.setConfig; before that productId
        // is null, and org.json's put with a null value drops the key.
        phead.put("productId", StatsReporter.productId);
        phead.put("eid", DeviceInfo.getEquipmentId(ctx));
        phead.put("phoneBrand", Build.BRAND);
        phead.put("phoneModel", Build.MODEL);
        phead.put("internetType", NetworkUtils.getNetworkType(ctx));

        // channel is only added when non-empty, unlike productId, which is put unconditionally.
        if (!TextUtils.isEmpty(StatsReporter.channelName)) {
            phead.put("channel", StatsReporter.channelName);
        }

        return phead;
    }
}
