// Stand-in for Pinduoduo's PAP attribution events (not served by Maven Central): records each event in the log.
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {

    public static void onEventOrderWay(int orderWay, long amount, boolean success) {
        Log.i(PAPAction.TAG, "[" + PAPAction.appId + "] order way=" + orderWay + " amount=" + amount + " success=" + success);
    }

    public static void onEventRegister(int registerWay, boolean success) {
        Log.i(PAPAction.TAG, "[" + PAPAction.appId + "] register way=" + registerWay + " success=" + success);
    }
}
