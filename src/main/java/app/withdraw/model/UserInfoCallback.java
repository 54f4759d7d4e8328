package app.withdraw.model;

/**
 * Delivers a constructed UserInfo; failure gives only the reason string.
 */
public interface UserInfoCallback {
    /**
     * 获取用户信息的回调
     * @param userInfo 用户信息
     */
    void onUserInfo(UserInfo userInfo);


    /**
     * 加载失败的时候调用
     * @param errorMsg 失败原因
     */
    void onError(String errorMsg);
}
