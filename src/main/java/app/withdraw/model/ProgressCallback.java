/*
 * Passes float progress values as they come and reports a failure by message.
 */
package app.withdraw.model;

public interface ProgressCallback {

    /**
     * 进度回调
     */
    void onProgress(float progress);

    /**
     * 出错的时候回调该方法
     */
    void onError(String msg);
}
