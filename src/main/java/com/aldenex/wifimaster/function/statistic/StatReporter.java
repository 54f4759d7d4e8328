/*
 * Reports numbered codes as the first parameter of one fixed event id to the reporting API, on a
 * background thread.
 */
package com.aldenex.wifimaster.function.statistic;

import com.lib.common.utils.ThreadUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;

public class StatReporter {
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";

    public static void reportEvent(String code) {
        // Every code goes under the same event id; only param1 tells them apart.
        ReportParams params = new ReportParams.Builder().setEventId("9000000095").setParam1(code).build();
        submitRequest(params);
    }

    public static void submitRequest(final ReportParams params) {
        // The request runs through ThreadUtils.execute, so reportEvent returns without waiting for
        // it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                SdkApiClient.doDotAction("", params, null);
            }
        });

    }
}
