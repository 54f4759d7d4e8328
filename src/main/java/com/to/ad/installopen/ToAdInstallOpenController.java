/*
 * Decides whether the install-or-open app dialog may be shown. It checks a config switch, a stored
 * show count and an in-memory time interval. If any check fails, it reports RESULT_NONE to the
 * callback and stops. Otherwise it passes the callback to the guide activity, which shows the
 * dialog and updates the count and the time.
 */
package com.to.ad.installopen;

import com.to.base.common.Logger;
import com.to.base.common.SpUtils;

import sdk.core.ActivityStack;
import ads.config.DialogLimitConfig;

public class ToAdInstallOpenController {

    public static final String TAG = "ToAdInstallOpenController";
    /**
     * Held in memory only, so the interval restarts when the process does; 0 means no show yet and
     * skips the interval check.
     */
    public static long lastShowTime;

    /**
     * 弹安装或者打开APP的通知弹窗，有开关、次数和时间间隔限制
     */
    public static void showDialogIfAllowed(final InstallOpenCallback callback) {
        Logger.debug(TAG, "showOpenOrInstallAppDialog");
        if (!DialogLimitConfig.isDialogSwitchOn()) {
            Logger.debug(TAG, "开关关闭");
            if (callback != null) {
                callback.onResult(InstallOpenCallback.RESULT_NONE);
            }
            return;
        }
        int count = SpUtils.getInt("sp_key_ad_installopen_dialog_show_times", 0);
        // A limit of 0 turns the count cap off; e.g. limit 3 with a stored count of 3 blocks the
        // dialog.
        if (DialogLimitConfig.getLimitCount() != 0 &&
                count >= DialogLimitConfig.getLimitCount()) {
            Logger.debug(TAG, "次数限制", count, DialogLimitConfig.getLimitCount());
            if (callback != null) {
                callback.onResult(InstallOpenCallback.RESULT_NONE);
            }
            return;
        }
        // Minutes become milliseconds; e.g. 5 minutes gives 300000 ms, so a show 2 minutes after
        // the last one is refused.
        if (DialogLimitConfig.getLimitIntervalMins() != 0 &&
                lastShowTime != 0 &&
                System.currentTimeMillis() - lastShowTime <
                        DialogLimitConfig.getLimitIntervalMins() * 60 * 1000) {
            Logger.debug(TAG, "时间间隔限制");
            if (callback != null) {
                callback.onResult(InstallOpenCallback.RESULT_NONE);
            }
            return;
        }
        ToAdInstallOpenGuideActivity.scheduleGuide(ActivityStack.getApplication(), callback);
    }

}
