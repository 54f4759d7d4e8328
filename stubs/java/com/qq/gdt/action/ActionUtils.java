// Stand-in for Tencent's GDT user-action helpers (not served by Maven Central): records each action through GDTAction's log.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "[" + GDTAction.userActionSetId + "] REGISTER method=" + method + " success=" + success);
    }
}
