package app.withdraw.model;

public interface SplashConfig {

    /**
     * Getters return Android resource ids; onGoNext is the hook for leaving the splash.
     */
    int getNoAdLayoutResId();

    /**
     * 获取app的logo资源id
     *
     * @return logo资源id
     */
    int getLogoResId();

    /**
     * 获取背景资源id
     *
     * @return 背景资源id
     */
    int getBgImgResId();

    /**
     * 获取进度条资源id
     *
     * @return 进度条id
     */
    int getProgressResId();

    /**
     * 获取无广告时的超时时间
     */
    int getNoAdTimeOutInterval();

    /**
     * 跳转到下一个界面
     */
    void onGoNext();

    boolean isNoSplashAd();
}
