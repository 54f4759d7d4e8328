/*
 * Event id strings, kept in an outer interface for popups, cards, feeds and privacy prompts and in
 * a nested one for feature and main-page events. Each id starts with a verb such as show_, click_,
 * trigger_ or set_ and then names the screen or feature. Many ids come in families that share a
 * prefix or suffix. Nothing here runs; the values are compile-time constants inlined into whatever
 * reads them.
 */
package com.aldenex.wifimaster.function.statistic;

/**
 * Event ids reported to the statistics backend.
 */
public interface StatisticEvent {
    /**
     * Five popup kinds each have the same six ids: show_X_popup, click_X_popup,
     * click_no_prompt_from_X_popup, trigger_page_from_X_popup, show_page_from_X_popup and
     * show_ad_from_X_popup, where X is charge, switch_network, unplug, unlock or home. The members
     * of each set are scattered through this list rather than kept together.
     */
    String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";
    String SHOW_DESKTOP_FLOAT = "show_desktop_float";
    String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";
    String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";
    String SHOW_NEWS_CARD = "show_news_card";
    String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";
    String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";
    String CLICK_FUNCTION_DETAIL = "click_function_detail";
    String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";
    String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";
    String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";
    /**
     * Five ids share the app_privacy_permission_ prefix, ending in shown, yes, no, no_again and
     * back_confirm, and they are spread across the list.
     */
    String APP_PRIVACY_PERMISSION_SHOWN = "app_privacy_permission_shown";
    String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";
    String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";
    String CLICK_UNPLUG_POPUP = "click_unplug_popup";
    String CLICK_NEWS_CARD = "click_news_card";
    String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";
    String SHOW_UNPLUG_POPUP = "show_unplug_popup";
    String SHOW_UNLOCK_POPUP = "show_unlock_popup";
    String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";
    String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";
    String CLICK_SUSPENSION_AD = "click_suspension_ad";
    String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";
    String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";
    String CLICK_FUNCTION_GUIDE = "click_function_guide";
    String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";
    String CLICK_CAMERA_SCAN = "click_camera_scan";
    String CLICK_UNLOCK_POPUP = "click_unlock_popup";
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String SHOW_NEWS_DETAIL = "show_news_detail";
    String SHOW_HOME_POPUP = "show_home_popup";
    String SHOW_FUNCTION_GUIDE = "show_function_guide";
    String CLOSE_FUNCTION_GUIDE = "close_function_guide";
    String MAIN_VIDEO_STAY_DURATION = "main_video_stay_duration";
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    /**
     * NotificationHelper sends this same text as a string literal rather than through this
     * constant, so editing the value here does not change what that class reports.
     */
    String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";
    String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";
    String SHOW_NOTICE_CLEAN_PERMISSION = "show_notice_clean_Permission";
    String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";
    String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";
    String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";
    String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";
    String CLICK_NOTICE_CLEAN = "click_notice_clean";
    String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";
    String CLICK_HOME_POPUP = "click_home_popup";
    String SHOW_FUNCTION_DETAIL = "show_function_detail";
    String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";
    String CLICK_CHARGE_POPUP = "click_charge_popup";
    String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";
    String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";
    String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";
    String CLICK_DESKTOP_FLOAT = "click_desktop_float";
    String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";
    String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";
    String SHOW_WIFI_DETAIL = "show_wifi_detail";
    String SHOW_SUSPENSION_AD = "show_suspension_ad";
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    String SHOW_CHARGE_POPUP = "show_charge_popup";
    String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    String APP_PRIVACY_PERMISSION_BACK_CONFIRM = "app_privacy_permission_back_confirm";
    String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";
    String APP_PRIVACY_PERMISSION_NO_AGAIN = "app_privacy_permission_no_again";

    /**
     * Event ids of the app's functions and main pages.
     */
    interface FunctionEvent {
        /**
         * Being declared inside an interface, FunctionEvent is implicitly public and static, so
         * callers reach these ids as StatisticEvent.FunctionEvent.NAME. In this nested interface
         * every value is its constant's name in lower case.
         */
        String SHOW_SPEED_TEST_RESULT = "show_speed_test_result";
        String CLICK_MAIN_PROTECT_NET = "click_main_protect_net";
        String SHOW_PROTECT_NET_RESULT = "show_protect_net_result";
        String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";
        String PERMISSION_DETAIN_SHOW = "permission_detain_show";
        String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";
        String SHOW_VIDEO_RUBBISH = "show_video_rubbish";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";
        String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";
        String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";
        String SHOW_INSTALL_APP_RESULT = "show_install_app_result";
        String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";
        String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";
        /**
         * phone_speed, phone_cool and rubbish_clean each have the full chain click_main_X,
         * show_X_detail, click_X_btn and show_X_result. The wechat, qq and video cleaners use
         * show_X_rubbish for their list screen instead of a detail id, and wechat and qq add
         * click_X_category and click_X_category_clean.
         */
        String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";
        String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";
        String SHOW_LOW_POWER_RESULT = "show_low_power_result";
        /**
         * Deep clean has four file categories: repeat_file, useless_apk, trash_file and huge_file.
         * Each has a click_clean_ id here and a matching show_deep_clean_ id further down.
         */
        String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";
        String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";
        String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";
        String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";
        String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";
        String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";
        String PULL_LIVE = "pull_live";
        String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";
        String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";
        String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";
        String SHOW_QQ_RUBBISH = "show_qq_rubbish";
        String SHOW_INSTALL_APP = "show_install_app";
        String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";
        String CLICK_LOW_POWER_BTN = "click_low_power_btn";
        String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";
        String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";
        String APP_START = "app_start";
        String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";
        /**
         * The four quit_app_ ids sit together and end in action, show_ad, show_page and trigger,
         * the same trigger, page and ad split that the outer interface uses for each popup kind.
         */
        String QUIT_APP_ACTION = "quit_app_action";
        String QUIT_APP_SHOW_AD = "quit_app_show_ad";
        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";
        String QUIT_APP_TRIGGER = "quit_app_trigger";
        String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";
        String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";
        String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";
        String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";
        String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";
        /**
         * NotificationHelper.reportResidentNotificationShow sends this same text as a literal, so
         * changing one does not change the other.
         */
        String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";
        String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";
        String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";
        String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";
        String ABTEST_FAILED = "abtest_failed";
        String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";
        String SHOW_LOW_POWER = "show_low_power";
        String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";
        String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";
        String ABTEST_SUCCEED = "abtest_succeed";
        String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";
        String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";
        String CLICK_MAIN_WIDGET = "click_main_widget";
        String SHOW_WIDGET_GUIDE = "show_widget_guide";
        String ADD_WIDGET_SUCCEED = "add_widget_succeed";
        String CLICK_WECHAT_CATEGORY = "click_wechat_category";
        /**
         * show_main, show_video, show_news, show_wifi and show_mine are bare show_ ids with no
         * _detail or _result suffix, unlike most show_ ids around them.
         */
        String SHOW_MAIN = "show_main";
        String CLICK_INSTALL_APP_BTN = "click_install_app_btn";
        String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";
        String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";
        String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";
        String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";
        String CLICK_QQ_CATEGORY = "click_qq_category";
        String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";
        String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";
        String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";
        String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";
        String ACTIVE_BACKGROUND_PROCESS = "active_background_process";
        String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";
        String SHOW_UNINSTALL_APP = "show_uninstall_app";
        String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";
        String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";
        String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";
        String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";
        String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";
        String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";
        String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";
        String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";
        String CLICK_MAIN_WIFI_SPEED = "click_main_wifi_speed";
        String CLICK_MAIN_WIFI_TEST = "click_main_wifi_test";
        String SHOW_WIFI_SPEED_RESULT = "show_wifi_speed_result";
        String SHOW_DEEP_CLEAN_RESULT = "show_deep_clean_result";
        String SHOW_WIFI_TEST_RESULT = "show_wifi_test_result";
        String WIFI_ON = "wifi_on";
        String WIFI_OFF = "wifi_off";
        String SHOW_VIDEO = "show_video";
        String SHOW_NEWS = "show_news";
        String SHOW_WIFI = "show_wifi";
        String SHOW_MINE = "show_mine";
        String CLICK_MAIN_SPEED_TEST = "click_main_speed_test";
        String SHOW_SPEED_TEST_DETAIL = "show_speed_test_detail";
    }
}
