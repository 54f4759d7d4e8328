// Stand-in for the TA ad SDK entry point: init always succeeds.
package com.tasdk.api;

import android.app.Application;

public class TASDK {
    public static void init(Application application, TaSdkConfig config) {
    }
}
