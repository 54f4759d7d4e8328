/*
 * Central list of SharedPreferences file names (SP_NAME_*) and of keys stored in those files
 * (SP_KEY_* and a few others). As interface fields they are implicitly public static final, and
 * their strings compile into callers. The string values are what gets persisted, so changing one
 * makes earlier stored data unreachable under the new name. Keys are case-sensitive. Several
 * values are upper case (the locker feeds interval, the feeds uuid and the flow info switch), so
 * their lower-case spellings would be different keys. Keys whose values end in _for_ are prefixes
 * meant to be followed by a further key.
 */
package com.to.base.common;

/**
 * SharePreference 的名称与 key 定义
 **/
public interface SpKeys {
    /**
     * Main SDK preferences file name; the comment between the type and the name does not change
     * the declaration.
     */
    String // SharePreference的名称
            SP_NAME_TOSDK = "sp_name_tosdk";
    /**
     * This and the next constant hold different strings, so they name two separate preferences
     * files with no shared data.
     */
    String SP_NAME_TOSDK_AD_CONFIG = "sp_name_tosdk_ad_config";
    String TO_SDK_SP_NAME_AD_CONFIG = "to_sdk_sp_name_ad_config";

    /**
     * Four file names in one declaration; each value is its constant name in lower case.
     */
    String
            SP_NAME_SDK = "sp_name_sdk",
            SP_NAME_COMMON = "sp_name_common",
            SP_NAME_DEBUG = "sp_name_debug",
            SP_NAME_ACTION = "sp_name_action";

    // 外接广告配置信息
    String SP_NAME_EXTERNAL_AD = "sp_name_external_ad";

    /** debug */
    // debug日志类型
    String SP_KEY_DEBUG_LOG_TYPE = "sp_key_debug_log_type";
    // debug服务器环境
    String SP_KEY_DEBUG_SERVER_TYPE = "sp_key_debug_server_type";
    // debug渠道
    String SP_KEY_DEBUG_CHANNEL = "sp_key_debug_channel";

    // 首次启动应用
    String SP_KEY_IS_FIRST_ENTER_APP = "sp_key_is_first_enter_app";
    // 是否已启动过app
    String SP_KEY_HAS_START_APP = "sp_key_has_start_app";

    // 各个广告点的渠道顺序
    String SP_KEY_AD_ORDER_FOR = "sp_key_ad_order_for_";
    // 应用用户id
    String SP_KEY_APP_USER_ID = "sp_key_app_user_id";
    // 用户信息
    String SP_KEY_USER_INFO = "sp_key_user_info";
    // 首次配置初始化时间标识
    String SP_KEY_FIRST_INIT_TIME = "sp_key_first_init_time";
    // 上次展示的红包时间
    String SP_KEY_LAST_RED_PACKET_TIME = "sp_key_last_red_packet_time";

    /**
     * No constant here ties a key to a file, so the key lands in whichever file the caller opens.
     */
    String SP_KEY_AD_CHANCE = "sp_key_ad_chance";
    /**
     * This key and the next lack the sp_key_ prefix in both name and value. The value strings are
     * what is stored, so they must stay as they are.
     */
    String LOCK_SHOW_TIMES = "lock_show_times";
    String LOCK_MIS_CLICK_TIMES_RECORD = "lock_mis_click_times_record";

    // 是否已经统计安装的应用列表信息
    String SP_KEY_APP_LIST_HAS_COLLECTED = "sp_key_app_list_has_collected";

    // SDK内部配置
    String SP_KEY_JSON_PARAM = "sp_key_json_param";
    // 应用渠道
    String SP_KEY_TO_CHANNEL = "sp_key_to_channel";

    /** TOSdk初始化相关 */
    String
            SP_KEY_TO_AD_MEDIAL = "sp_key_to_ad_medial",
            SP_KEY_TO_AD_CHANNEL = "sp_key_to_ad_channel",
            SP_KEY_TO_IS_MATCHED = "sp_key_to_is_matched",
            SP_KEY_TO_UNION_SITE = "sp_key_to_union_site";

    /**
     * Two separate counters, one for abnormal ad shows and one for abnormal clicks, declared
     * together.
     */
    String
            SP_KEY_AD_ABNORMAL_SHOW_COUNT = "sp_key_ad_abnormal_show_count",
            SP_KEY_AD_ABNORMAL_CLICK_COUNT = "sp_key_ad_abnormal_click_count";

    /** 外部广告相关。 ------------------------------------------------------------------------- */
    // 外接广告配置信息
    String CONFIG_EXTERNAL_AD = "config_external_ad";
    // 外部广告控制信息
    String SP_KEY_EXTERNAL_AD_CTRL_INFO = "sp_key_external_ad_ctrl_info";


    /**
     * 应用增活相关 -------------------------------------------------------------------------
     */
    String SP_KEY_APPS_NODE_CONFIG = "sp_key_apps_node_config";
    /**
     * Pairs with SP_KEY_APPS_NODE_CONFIG in the apps section.
     */
    String SP_KEY_APPS_AD_CONFIG = "sp_key_apps_ad_config";

    /**
     * 应用卸载广告相关 -------------------------------------------------------------------------
     */
    // 应用卸载广告配置
    String SP_KEY_APP_UNINSTALL_CONFIG = "sp_key_app_uninstall_config";
    /**
     * 锁屏相关 ----------------------------------------------------------------------------------
     **/
    // 信息流显示时机
    String SP_KEY_LOCKER_FEEDS_SHOW_TIME = "sp_key_locker_feeds_show_time";
    // 信息流间隔
    String SP_KEY_LOCKER_FEEDS_INTERVAL = "SP_KEY_LOCKER_FEEDS_INTERVAL";

    // 百度信息流的uuid
    String SP_KEY_BAI_DU_FEEDS_UUID = "SP_KEY_BAI_DU_FEEDS_UUID";

    // 游戏配置
    String SP_KEY_GAME_CFG = "sp_key_game_cfg";

    /**
     * WiFi -------------------------------------------------------------------------------------
     */
    // 是否显示清理相关功能界面
    String SP_KEY_IS_SHOW_CLEAN_FUNCTIONS = "sp_key_is_show_clean_functions";

    // wifi是否显示清理功能
    String SP_KEY_IS_WIFI_SHOW_CLEAN_FUNCTIONS = "sp_key_is_wifi_show_clean_functions";

    // 流量信息配置开关
    String SP_KEY_CONFIG_FLOW_INFO_SWITCH = "SP_KEY_CONFIG_FLOW_INFO_SWITCH";
    // 双开屏广告展示次数
    String SP_KEY_DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";
    // 安装打开弹窗广告展示次数
    String SP_KEY_AD_INSTALLOPEN_DIALOG_SHOW_TIMES = "sp_key_ad_installopen_dialog_show_times";
    // 是否已经添加到桌面
    String SP_KEY_HAS_WIDGET_ADDED = "sp_key_has_widget_added";


    // 应用版本号code
    String SP_KEY_APP_VERSION_CODE = "sp_key_app_version_code";
    // wifi详情页广告开关
    String SP_KEY_WIFI_DETAIL_PAGE_AD_SWITCH = "sp_key_wifi_detail_page_ad_switch";
    // 各Tab开关
    String SP_KEY_SWITCH_MINE_TAB = "sp_key_switch_mine_tab";
    /**
     * With SP_KEY_SWITCH_MINE_TAB these form four per-tab switches, each under its own key.
     */
    String SP_KEY_SWITCH_CALENDAR_TAB = "sp_key_switch_calendar_tab";
    String SP_KEY_SWITCH_SHORT_VIDEO_TAB = "sp_key_switch_short_video_tab";
    String SP_KEY_SWITCH_NEWS_FEEDS_TAB = "sp_key_switch_news_feeds_tab";
    String SP_KEY_EVENT_ACTIVE_APP = "sp_key_event_active_app";
    String SP_KEY_EVENT_PURCHASE = "sp_key_event_purchase";

    /**
     * Hook-related keys: a splash config, a reward video entry, and a reward video count stored
     * under its own key.
     */
    String SP_KEY_SPLASH_HOOK_CFG = "sp_key_splash_hook_cfg";
    String SP_KEY_REWARD_VIDEO_HOOK = "sp_key_reward_video_hook";
    String SP_KEY_REWARD_VIDEO_HOOK_COUNT = "sp_key_reward_video_hook_count";
    // 是否同意应用声明
    String SP_KEY_IS_APP_STATEMENT_AGREED = "sp_key_is_app_statement_agreed";
    // 在线赚钱开关
    String SP_KEY_ONLINE_EARN_SWITCH = "sp_key_online_earn_switch";
    // 是否已经检查显示应用声明
    String SP_KEY_HAS_CHECK_SHOW_APP_STATEMENT = "sp_key_has_check_show_app_statement";
    // 功能指引配置
    String SP_KEY_FUNC_GUIDE_CFG = "sp_key_func_guide_cfg";

    /**
     * A key and a file name side by side: SP_KEY_ values go to get or put calls, and SP_NAME_
     * values go to getSharedPreferences.
     */
    String SP_KEY_WITHDRAW_CONFIG = "sp_key_withdraw_config";
    String SP_NAME_WITHDRAW = "sp_name_withdraw";
    // 试用弹窗开关
    String SP_KEY_SWITCH_TRY_DIALOG = "sp_key_switch_try_dialog";

    // 外部激励引导配置
    String SP_KEY_CONFIG_EXTERNAL_REWARD_GUIDE = "sp_key_config_external_reward_guide";
    // 外部弹窗显示次数 - {key}
    String SP_KEY_EXTERNAL_POPUP_COUNT_FOR = "sp_key_external_popup_count_for_";
    // 外部弹窗配置信息
    String SP_KEY_EXTERNAL_POPUP_CFG = "sp_key_external_popup_cfg";
    // 新版外接广告配置
    String SP_KEY_NEW_EXTERNAL_AD_CONFIG = "sp_key_new_external_ad_config";
    // 播放静音音频开关
    String SP_KEY_SWITCH_PLAY_SILENT_AUDIO = "sp_key_switch_play_silent_audio";
    /**
     * The name states that the stored interval is in minutes, so readers and writers must use that
     * unit.
     */
    String SP_KEY_PROCESS_UPLOAD_INTERVAL_MINUTES = "sp_key_process_upload_interval_minutes";
    // 超级外接引导
    String SP_KEY_SUPER_EXTERNAL_GUIDE = "sp_key_super_external_guide";
    // 下载测速URL
    String SP_KEY_DOWNLOAD_SPEED_TEST_URL = "sp_key_download_speed_test_url";
    // 本地锁屏开关
    String SP_KEY_LOCAL_SCREEN_LOCK_SWITCH = "sp_key_local_screen_lock_switch";
    // 应用声明配置
    String SP_KEY_APP_STATEMENT_CONFIG = "sp_key_app_statement_config";
    // app配置信息
    String SP_KEY_APP_CONFIG_INFO = "sp_key_app_config_info";
    // 双开屏广告配置信息
    String SP_KEY_DOUBLE_SPLASH_CFG = "sp_key_double_splash_cfg";
    // 是否启用双开屏广告
    String SP_KEY_SWITCH_DOUBLE_SPLASH = "sp_key_switch_double_splash";

    // 桌面组件是否已显示过开屏
    String SP_KEY_WIDGET_HAS_SPLASH_SHOWED = "sp_key_widget_has_splash_showed";
    // 主页诱导广告开关
    String SP_KEY_MAIN_INDUCE_AD_SWITCH = "sp_key_main_induce_ad_switch";
    // 当前桌面组件场景
    String SP_KEY_CURRENT_WIDGET_SCENE = "sp_key_current_widget_scene";
    // 次日留存开关
    String SP_KEY_NEXT_DAY_STAY = "sp_key_next_day_stay";

    /**
     * 退出广告配置信息
     */
    String SP_KEY_EXIT_AD_CFG = "sp_key_exit_ad_cfg";
    /**
     * 解锁资讯配置
     */
    String SP_KEY_UNLOCK_NEWS_CFG = "sp_key_unlock_news_cfg";

    // 资讯原生广告配置信息
    String SP_KEY_NEWS_NATIVE_AD_CFG = "sp_key_news_native_ad_cfg";

    // 插屏广告配置
    String SP_KEY_CFG_INTERSTITIAL_AD = "sp_key_cfg_interstitial_ad";
    /**
     * Config keys whose values follow the lower-case sp_key_config_ pattern, except the logcat
     * dates key below, which follows plain sp_key_.
     */
    String SP_KEY_CONFIG_AD_GUOSHEN = "sp_key_config_ad_guoshen";
    String SP_KEY_CONFIG_NATIVE_AD = "sp_key_config_native_ad";
    String SP_KEY_CONFIG_ADVERTISER_INFO_CAPTURE = "sp_key_config_advertiser_info_capture";
    String SP_KEY_LOGCAT_DATES = "sp_key_logcat_dates";

    // 开屏超时时间
    String SP_KEY_SPLASH_TIMEOUT_MILLIS = "sp_key_splash_timeout_millis";

    // 安装打开弹窗广告配置信息
    String SP_KEY_AD_INSTALLOPEN_DIALOG_CFG = "sp_key_ad_installopen_dialog_cfg";

    // 动态壁纸开关
    String SP_KEY_DYNAMIC_WALLPAPER_SWITCH = "sp_key_dynamic_wallpaper_switch";

}
