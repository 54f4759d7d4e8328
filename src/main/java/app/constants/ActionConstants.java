/*
 * Action name strings for WeChat login, withdraw apply success, user info refresh and leaving the
 * withdraw screen.
 */
package app.constants;

/**
 * 与提现相关的 Action 常量
 */
public interface ActionConstants {
    /**
     * 微信登录 Action
     */
    String ACTION_WX_LOGIN = "action_wx_login";

    String ACTION_WD_APPLY_SUCCESS = "action_wd_apply_success";
    /**
     * 刷新个人信息
     */
    String ACTION_REFRESH_USER_INFO = "action_refresh_user_ino";

    /**
     * 退出提现界面
     */
    String ACTION_WD_EXIT = "action_wd_exit";
}
