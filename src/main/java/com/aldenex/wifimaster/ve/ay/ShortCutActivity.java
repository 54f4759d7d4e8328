/*
 * Routes an "entry" intent extra to one of four screens, logs which one was picked, and finishes
 * without a layout of its own. If WiFiApp.privacyAccepted is false, it launches the app's own
 * package instead and returns before reading the extra.
 */
package com.aldenex.wifimaster.ve.ay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lib.common.utils.AppUtils;
import com.to.tosdk.BaseListener;
import com.aldenex.wifimaster.WiFiApp;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import confused.Acc;
import confused.CA;
import confused.WOA;

public class ShortCutActivity extends NoLayoutActivity implements BaseListener {
    private static final String WIFI = "wifi";
    private static final String SPEEDUP = "speedup";
    private static final String COOLING = "cool";
    private static final String ANTI_RUB = "anti_rub";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WiFiApp.privacyAccepted) {
            AppUtils.launchApp(this, getPackageName());
            finish();
            return;
        }
        String entry = getIntent().getStringExtra("entry");
        // Stays -1 for an entry value not matched in the first switch, so the second switch starts
        // nothing and clickSource stays empty. Example: "cool" gives flag 2, which starts CA with
        // 18 and sets the cooling label.
        int flag = -1;
        String clickSource = "";
        switch (entry) {
            case WIFI: {
                flag = 0;
                break;
            }
            case SPEEDUP: {
                flag = 1;
                break;
            }
            case COOLING: {
                flag = 2;
                break;
            }
            case ANTI_RUB: {
                flag = 3;
                break;
            }
        }
        switch (flag) {
            case 0:
                WOA.start(this, 20);
                clickSource = "点击一键加速";
                break;
            case 1:
                Acc.start(this, 19);
                clickSource = "点击手机加速";
                break;
            case 2:
                CA.start(this, 18);
                clickSource = "点击手机降温";
                break;
            case 3:
                WifiAntiRubNetActivity.start(this, 21);
                clickSource = "点击防蹭网";
                break;
        }
        // Tracks a home-menu click only when a screen was started, since clickSource is set only
        // in matched cases.
        if (com.to.base.common.StringUtils.isNotEmpty(clickSource)) {
            PageEventTracker.trackElementClick(AppSaPage.HOME_MENU, clickSource);
        }
        // Finishes on every path past the privacy check, whether or not a screen was started.
        finish();
    }


}
