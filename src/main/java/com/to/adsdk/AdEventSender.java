package com.to.adsdk;

import ad.abnormal.AbnormalAdManager;

import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.AdInfo2;

import java.util.UUID;

/**
 * Makes the trace id of each ad request and sends each ad event to the server as a dot action:
 * the event id is the category, the other fields go into b1..b19 in the order the builders fill
 * them. Every show (9000000041) and click (9000000042) an ad reports passes here, so this is where
 * they are counted for the abnormal-user rules.
 */
public class AdEventSender {

    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void send(AdInfo2 info) {
        if (info == null) {
            return;
        }
        if ("9000000041".equals(info.getCategory())) {
            AbnormalAdManager.getInstance().recordShow();
        } else if ("9000000042".equals(info.getCategory())) {
            AbnormalAdManager.getInstance().recordClick();
        }
        ReportParams params = new ReportParams.Builder()
                .setEventId(info.getCategory())
                .setParam1(info.getTitle())
                .setParam2(info.getSourceName())
                .setParam3(info.getAppName())
                .setParam4(info.getRequestId())
                .setParam5(info.getDeepLink())
                .setParam6(info.getLandingUrl())
                .setParam7(info.getIconUrl())
                .setParam8(info.getBidPrice())
                .setParam9(info.getExtra())
                .setParam10(info.getAdSource())
                .setParam11(info.getPackageName())
                .setParam12(info.getDescription())
                .setParam13(info.getImpressionUrl())
                .setParam17(info.getTimeoutMs())
                .setParam18(info.getWidth())
                .setParam19(info.isVisible() ? 1 : 0)
                .build();
        SdkApiClient.doDotAction("", params, null);
    }
}
