/*
 * Splash-screen callbacks: start, progress with a countdown and error must be implemented, while
 * onFinish does nothing unless overridden.
 */
package app.withdraw.model;

/**
 * @Description: Splash 的回调
 */
public abstract class SplashListener {

    public abstract void onStart();

    public abstract void onProgress(float progress, int countDown);

    /**
     * 开屏出错
     */
    public abstract void onError(String reason);


    /**
     * Splash 结束时回调,默认不做处理
     */
    public void onFinish() {

    }

}
