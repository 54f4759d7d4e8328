/*
 * Fixed set of pages and popups used as labels in analytics events; each constant carries a title
 * string that PageEventTracker sends as both page id and page title, so the title, not the
 * constant name, is what reports show.
 */
package com.aldenex.wifimaster.function.statistic;

public enum AppSaPage {

    WIFI_TAB("连接tab"),
    MINE_TAB("我的tab"),
    PERMISSION_PAGE("权限页"),

    // 主页菜单
    DEEP_CLEAN("手机瘦身tab"),
    VIDEO_TAB("视频tab"),
    FEEDS_TAB("资讯tab"),

    // 手机瘦身 详情-结果
    WX_CLEAN_DETAIL("微信专清详情页"),
    WX_CLEAN_RESULT("微信专清结果页"),
    WX_CLEAN_RESULT_BACK("微信专清结果页-返回"),
    SHORT_VIDEO_CLEAN_DETAIL("短视频专清详情页"),
    SHORT_VIDEO_CLEAN_RESULT("短视频专清结果页"),
    SHORT_VIDEO_CLEAN_RESULT_BACK("短视频专清结果页-返回"),
    COOLING_DETAIL("手机降温详情页"),
    COOLING_RESULT("手机降温结果页"),
    COOLING_RESULT_BACK("手机降温结果页-返回"),
    NOTIFICATION_CLEAN_DETAIL("通知栏清理详情页"),
    NOTIFICATION_CLEAN_RESULT("通知栏清理结果页"),
    NOTIFICATION_CLEAN_RESULT_BACK("通知栏清理结果页-返回"),
    CCTV_DETECT_DETAIL("防偷拍检测详情页"),
    CCTV_DETECT_RESULT("防偷拍检测结果页"),
    CCTV_DETECT_RESULT_BACK("防偷拍检测结果页-返回"),
    QQ_CLEAN_DETAIL("QQ专清详情页"),
    QQ_CLEAN_RESULT("QQ专清结果页"),
    QQ_CLEAN_RESULT_BACK("QQ专清结果页-返回"),
    APP_MANAGER_DETAIL("软件管理详情页"),


    NET_OPT_DETAIL("网络优化详情页"),
    NET_OPT_RESULT("网络优化结果页"),
    NET_OPT_RESULT_BACK("网络优化结果页-返回"),


    NET_NET_SPEED_TEST_DETAIL("网络测速详情页"),
    NET_NET_SPEED_TEST_RESULT("网络测速结果页"),
    NET_NET_SPEED_TEST_RESULT_BACK("网络测速结果页-返回"),

    REQUEST_WIDGET("添加快捷方式到主屏幕"),


    ANTI_RUB_DETAIL("防蹭网详情页"),
    ANTI_RUB_RESULT("防蹭网结果页"),
    ANTI_RUB_RESULT_BACK("防蹭网结果页-返回"),

    // wifi 信息详情页
    WIFI_DETAIL("wifi信息详情页"),

    // 退出应用
    EXIT_APP("退出应用"),
    EXIT_DIALOG("退出确认弹窗"),

    SPLASH("启动页"),
    APP_STATE_DIALOG("隐私协议弹窗"),
    LIVE_WALLPAPER("壁纸页"),

    ACC_DETAIL("强力加速详情页"),
    ACC_RESULT("强力加速结果页"),
    ACC_RESULT_BACK("强力加速结果页-返回"),

    EX_FEEDS_LOCKER("锁屏"),
    EX_FEEDS_LOCKER_RESULT("锁屏加速结果"),
    EX_POWER_CONNECT("充电锁屏"),
    EX_POWER_CONNECT_RESULT("充电锁屏加速结果"),

    EX_INSTALL("新安装弹窗"),
    EX_INSTALL_RESULT("新安装清理结果弹窗"),
    EX_UNINSTALL("新卸载弹窗"),
    EX_UNINSTALL_RESULT("新卸载清理结果弹窗"),

    EX_LOW_POWER("电量低弹窗"),
    EX_LOW_POWER_RESULT("电量低优化结果弹窗"),

    EX_HOME_KEY("HOME键弹窗"),
    EX_USER_PRESENT("解锁弹窗"),
    EX_NET_CHANGE("网络切换弹窗"),
    EX_POWER_DISCONNECT("电源断开弹框"),

    NOTIFICATION("通知栏"),
    HOME_MENU("桌面菜单"),

    /**
     * Two separate titles let the two popup variants be reported apart.
     */
    FEEDS_NODE_POPUP_A("资讯导量页A"),
    FEEDS_NODE_POPUP_B("资讯导量页B"),

    FEEDS_NODE_BOTTOM("资讯底部导量卡片"),
    /**
     * The lone semicolon ends the constant list, so every constant can keep a trailing comma when
     * entries are added.
     */
    ;
    /**
     * Set once in the constructor and only read through getPageTitle.
     */
    private String pageTitle;

    AppSaPage(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
