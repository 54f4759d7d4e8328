package com.to.tosdk;

/**
 * 隐私授权结果回调（SdkInitializer.initializeWithCallback 的调用方传入）。
 */
public interface PrivacyListener {

    /**
     * @param z true 表示用户刚在弹窗中同意，false 表示沿用之前保存的同意
     */
    void onAgreed(boolean z);

    /** 第一次点击"不同意"，弹窗转为再次确认 */
    void onDisagreed();

    /** 再次确认时仍不同意，SDK 不会初始化 */
    void onDisagreedAgain();

    void onStatementShown();

    void onStatementClosed();
}
