/*
 * String constants naming the clicked element in a click report. As interface fields they are
 * implicitly public, static and final. Because they are compile-time constants, the compiler
 * copies their text into every class that reads them, so a changed value reaches a caller only
 * after that caller is recompiled.
 */
package com.aldenex.wifimaster.function.statistic;

/**
 * Names of clicked elements reported with click events.
 */
public interface ClickElement {
    /**
     * Every value in this interface is written with Unicode escapes. Java turns these into
     * characters before compiling, so the reported value holds the characters themselves, not the
     * backslash text.
     */
    String CLICK_QUIT_POPUP_CONTINUE = "\u70b9\u51fb\u9000\u51fa\u5f39\u7a97\u7ee7\u7eed\u6d4f\u89c8";
    String CLICK_AGREE = "\u70b9\u51fb\u540c\u610f";
    String CLICK_QUIT_POPUP_CONFIRM = "\u70b9\u51fb\u9000\u51fa\u5f39\u7a97\u786e\u8ba4\u9000\u51fa";
    String CLICK_SOFTWARE_MANAGE = "\u70b9\u51fb\u8f6f\u4ef6\u7ba1\u7406";
    String CLICK_CAMERA_DETECT = "\u70b9\u51fb\u6444\u50cf\u5934\u68c0\u6d4b";
    String MISTAKEN_CLICK = "\u8bef\u70b9\u51fb";
    String CLICK_VIDEO_CLEAN = "\u70b9\u51fb\u77ed\u89c6\u9891\u4e13\u6e05";
    String CLICK_PHONE_SPEED = "\u70b9\u51fb\u624b\u673a\u52a0\u901f";
    String CLICK_BIG_FONT_CARD = "\u70b9\u51fb\u5927\u5b57\u7248\u63a8\u8350\u5361\u7247";
    String CLICK_PHONE_COOL = "\u70b9\u51fb\u624b\u673a\u964d\u6e29";
    String CLICK_GO_NOW = "\u70b9\u51fb\u7acb\u5373\u524d\u5f80";
    String CLICK_DEEP_CLEAN = "\u70b9\u51fb\u6df1\u5ea6\u6e05\u7406";
    String CLICK_ONE_KEY_BOOST = "\u70b9\u51fb\u4e00\u952e\u52a0\u901f";
    String CLICK_ONE_KEY_CLEAN = "\u70b9\u51fb\u4e00\u952e\u6e05\u7406";
    /**
     * Plain ASCII letters can sit among the escapes, as here, and they pass into the value
     * unchanged.
     */
    String CLICK_WIFI_LIST = "\u70b9\u51fbwifi\u5217\u8868";
    String CLICK_APP = "\u70b9\u51fb\u5e94\u7528";
    String CLICK_ONE_KEY_SPEED_UP = "\u70b9\u51fb\u4e00\u952e\u52a0\u901f";
    String CLICK_CLOSE_BUTTON = "\u70b9\u51fb\u5173\u95ed\u6309\u94ae";
    String CLICK_CAMERA_CARD = "\u70b9\u51fb\u76f8\u673a\u63a8\u8350\u5361\u7247";
    String CLICK_SPEED_UP = "\u70b9\u51fb\u52a0\u901f";
    String CLICK_ENTER = "\u70b9\u51fb\u8fdb\u5165";
    String CLICK_NOTIFICATION_CLEAN = "\u70b9\u51fb\u901a\u77e5\u680f\u6e05\u7406";
    String CLICK_SETTINGS = "\u70b9\u51fb\u8bbe\u7f6e";
    String CLICK_ADD = "\u70b9\u51fb\u6dfb\u52a0";
    String CLICK_SPEED_TEST = "\u70b9\u51fb\u6d4b\u901f";
    String CLICK_ENLARGE_FONT = "\u70b9\u51fb\u653e\u5927\u5b57\u4f53";
    String CLICK_COOL_DOWN_NOW = "\u70b9\u51fb\u7acb\u5373\u964d\u6e29";
    String CLICK_WEATHER_CARD = "\u70b9\u51fb\u5929\u6c14\u63a8\u8350\u5361\u7247";
    String CLICK_OPTIMIZE_NOW = "\u70b9\u51fb\u7acb\u5373\u4f18\u5316";
    String CLICK_CLEAN_NOW = "\u70b9\u51fb\u7acb\u5373\u6e05\u7406";
    String CLICK_ANTI_RUB_NET = "\u70b9\u51fb\u9632\u8e6d\u7f51";
    String CLICK_UNINSTALL = "\u70b9\u51fb\u5378\u8f7d";
    String CLICK_DELETE = "\u70b9\u51fb\u5220\u9664";
    String CLICK_WECHAT_CLEAN = "\u70b9\u51fb\u5fae\u4fe1\u4e13\u6e05";
    String CLICK_DOWNLOAD_APP = "\u70b9\u51fb\u4e0b\u8f7dAPP";
    String CLICK_QQ_CLEAN = "\u70b9\u51fbQQ\u4e13\u6e05";
    /**
     * Field order has no effect, since each constant is read by its name, so new entries can go
     * anywhere in the list.
     */
    String CLICK_WIFI_CARD = "\u70b9\u51fbwifi\u63a8\u8350\u5361\u7247";
}
