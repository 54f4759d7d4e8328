/*
 * One method that displays an already loaded ad on an activity.
 */
package com.aldenex.wifimaster.ads.rewarded;

import android.app.Activity;

public interface AdShowable {

    void show(Activity activity);

}
