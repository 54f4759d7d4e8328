/*
 * Defines the string event ids for analytics events, each constant paired with a comment naming
 * the user action or screen display it records.
 */
package umeng;

/**
 * Holds only constants, so code reads them as EventNames.NAME without implementing the interface.
 */
public interface EventNames {

    //应用升级信息
    String INFO_APP_UPGRADE = "info_app_upgrade";
    //点击结果页feeds刷新按钮
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    //点击退出弹框中的确认退出按钮
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    //点击feeds流广告
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    //启动页点击Home或任务键
    String CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
    //点击退出弹框中的"继续浏览"按钮
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";
    //点击锁屏界面ACC
    String CLICK_LOCKER_ACC = "click_locker_acc";
    //请求feeds流视图
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    //展示feeds流视图
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    //展示feeds流广告
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    //展示阅读卡片
    String SHOW_NEWS_CARD = "show_news_card";
    //点击阅读卡片
    String CLICK_NEWS_CARD = "click_news_card";
    //展示退出弹框
    String SHOW_QUIT_POPUP = "show_quit_popup";
    //展示锁屏feeds流
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    //展示feeds详情页
    String SHOW_NEWS_DETAIL = "show_news_detail";
}
