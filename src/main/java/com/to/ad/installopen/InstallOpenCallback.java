/*
 * Callback for the install-or-open app dialog; click codes name the pressed button, result codes
 * name what was shown.
 */
package com.to.ad.installopen;

public interface InstallOpenCallback {

    int CLICK_INSTALL_APP = 2;
    int CLICK_OPEN_APP = 1;
    /**
     * Also what every refused or failed show reports.
     */
    int RESULT_NONE = 0;
    int RESULT_OPEN_APP = 1;
    int RESULT_INSTALL_APP = 2;

    /**
     * 广点通打开或安装弹窗点击情况
     */
    void onAppDialogClick(final int result);

    /**
     * 弹窗结果
     */
    void onResult(final int result);

}
