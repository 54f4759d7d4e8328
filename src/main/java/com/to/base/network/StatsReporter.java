/*
 * Builds report payloads and sends them through HttpRequester.post. Endpoint paths and JSON key
 * names are stored as Base64 constants and decoded on every call. setConfig must run first: it
 * stores productId and channelName, which CommonParams and the request signing read, and picks the
 * base path by debug mode. Before it runs, pathRoot is empty and productId is null. Every send
 * uses post, so failures enter the retry chain.
 */
package com.to.base.network;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * 01 and 02 are the base paths chosen in setConfig, 04 to 07 are appended to a base path as
     * endpoints, and 10 to 13 and 15 to 20 are keys in the info objects.
     */
    private static final String ENCODED_01 = "";
    private static final String ENCODED_02 = "";
    private static final String ENCODED_03 = "";
    private static final String ENCODED_04 = "";
    private static final String ENCODED_05 = "";

    private static final String ENCODED_06 = "";
    private static final String ENCODED_07 = "";

    private static final String ENCODED_08 = "";
    private static final String ENCODED_09 = "";

    private static final String ENCODED_10 = "";
    private static final String ENCODED_11 = "";
    private static final String ENCODED_12 = "";
    private static final String ENCODED_13 = "";
    private static final String ENCODED_14 = "";
    private static final String ENCODED_15 = "";
    private static final String ENCODED_16 = "";
    private static final String ENCODED_17 = "";
    private static final String ENCODED_18 = "";
    private static final String ENCODED_19 = "";
    private static final String ENCODED_20 = "";

    private static final String ENCODED_21 = "";
    private static final String ENCODED_22 = "";
    private static final String ENCODED_23 = "";

    private static final String ENCODED_24 = "";
    private static final String ENCODED_25 = "";
    private static final String ENCODED_26 = "";
    private static final String ENCODED_27 = "";

    /**
     * Sent as the channel header field when non-empty.
     */
    public static String channelName;

    /**
     * Read by CommonParams for the header and by HttpRequester for the request signature.
     */
    public static String productId;

    private static String pathRoot = "";

    public static boolean debugMode = false;

    public static void setConfig(String productId, boolean isDebugMode, String channelName) {
        StatsReporter.productId = productId;
        StatsReporter.debugMode = isDebugMode;
        StatsReporter.channelName = channelName;
        // Later calls to setConfig switch the base path for all subsequent requests.
        pathRoot = isDebugMode ? ENCODED_01 : ENCODED_02;
    }

    /**
     * 不带数据和回调发送POST请求
     */
    public static void postWithoutData() {
        // With null info, the put in doPost drops the info key, so only phead is sent; the null
        // callback is tolerated by the notify methods.
        HttpRequester.post(
                decodeBase64(pathRoot) + decodeBase64(ENCODED_04),
                null,
                null);
    }

    public static void reportEvent(String eventTicket, String eventId, int eventType, String eventMsg, ResultCallback callback) {
        JSONObject info = new JSONObject();
        try {
            // If a put fails, the exception is only printed and the request is still sent with
            // whichever keys were already added.
            info.put(decodeBase64(ENCODED_10), eventTicket);
            info.put(decodeBase64(ENCODED_11), eventId);
            info.put(decodeBase64(ENCODED_12), eventType);
            info.put(decodeBase64(ENCODED_13), eventMsg);
        }
        catch (JSONException jex) {
            jex.printStackTrace();
        }

        HttpRequester.post(
                decodeBase64(pathRoot) + decodeBase64(ENCODED_05),
                info,
                callback);
    }

    public static void requestData(ResultCallback callback){
        JSONObject info = new JSONObject();

        // info is an empty object here, so the request carries info as {} rather than omitting it.
        HttpRequester.post(
                decodeBase64(pathRoot) + decodeBase64(ENCODED_06),
                info,
                callback);
    }

    public static void reportCoinBusiness(int coinActionType, CoinBusinessType businessType, int coins, String channel, String orderId, String orderRemark, ResultCallback callback){
        JSONObject info = new JSONObject();
        try {
            info.put(decodeBase64(ENCODED_16), coinActionType);
            // The business type is sent as its toString text.
            info.put(decodeBase64(ENCODED_15), businessType.toString());
            info.put(decodeBase64(ENCODED_17), coins);
            info.put(decodeBase64(ENCODED_18), channel);
            info.put(decodeBase64(ENCODED_19), orderId);
            info.put(decodeBase64(ENCODED_20), orderRemark);
        }
        catch (JSONException jex) {
            jex.printStackTrace();
        }

        HttpRequester.post(
                decodeBase64(pathRoot) + decodeBase64(ENCODED_07),
                info,
                callback);
    }

    private static String decodeBase64(String encoded) {
        // Decodes with Base64.DEFAULT and builds the String from the bytes with the platform
        // default charset.
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }
}
