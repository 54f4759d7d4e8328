/*
 * Thin wrappers around SdkApiClient requests, exposed for callers of the SDK. The request helpers
 * accept a null callback and then drop the result. fetchServerTime also checks the response body
 * so that callers get either a positive timestamp or a failure. The remaining members return fixed
 * or session values.
 */
package com.to.tosdk;

import org.json.JSONException;
import org.json.JSONObject;

import app.reward.store.SdkSession;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;

/**
 * SDK 服务端接口封装。
 */
public class ServerApi {
    /**
     * Sends appId and token through the account-bind request and passes its status code and body
     * through unchanged.
     */
    public static void fetchConfig(String appId, String token, final ResultCallback callback) {
        SdkApiClient.doUserAccountInfoBind(appId, token, new ApiCallback<String>() {
            @Override
            public void onSuccess(int i, String str) {
                if (callback != null) {
                    callback.onSuccess(i, str);
                }
            }

            @Override
            public void onFailure(int i, String str) {
                if (callback != null) {
                    callback.onFailure(i, str);
                }
            }
        });
    }

    public interface ResultCallback {
        void onSuccess(int i, String str);
        void onFailure(int i, String str);
    }

    public static int getSdkVersion() {
        return 530;
    }

    /**
     * Returns the session's within-first-day flag, the same value SdkInitializer logs after
     * consent.
     */
    public static boolean isInitialized() {
        return SdkSession.isWithinFirstDay();
    }

    public static void fetchServerTime(final ServerTimeCallback callback) {
        SdkApiClient.getServerTime(new ApiCallback<String>() {
            @Override
            public void onSuccess(int i, String str) {
                // Stays 0 when the body is not valid JSON or has no usable serverTime.
                long j = 0;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    j = jSONObject.optLong("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    // Any non-positive time becomes onFailure(-999, "no serverTime"). For example,
                    // {"serverTime":0}, a missing field and an unparseable body all end there.
                    if (j > 0) {
                        callback.onServerTime(j);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            @Override
            public void onFailure(int i, String str) {
                if (callback != null) {
                    callback.onFailure(i, str);
                }
            }
        });
    }

    public interface ServerTimeCallback {
        void onServerTime(long j);
        void onFailure(int i, String str);
    }

    /**
     * Sends a feedback request with an empty first argument and hands the callback to SdkApiClient
     * unchanged.
     */
    public static void postEvent(String category, String action, String label, String elementValue, final ApiCallback<String> callback) {
        SdkApiClient.doFeedbackInfo("", category, action, label, elementValue, callback);
    }

    /**
     * Has no body, so calling it releases nothing.
     */
    public static void releaseResources() {
    }
}
