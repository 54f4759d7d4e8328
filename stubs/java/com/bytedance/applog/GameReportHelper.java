// Stand-in for ByteDance RangersAppLog's game events (attribution; not served by Maven Central): records each event through AppLog.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        // Only written to the log here, unlike RangersAppLog, which queues the event for upload.
        AppLog.record("login method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        AppLog.record("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " number="
                + contentNumber + " channel=" + paymentChannel + " currency=" + currency + " success=" + success
                + " amount=" + currencyAmount);
    }
}
