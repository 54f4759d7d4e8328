package app.withdraw.model;

/**
 * onStart marks the start of a load; failures arrive as a message only.
 */
public interface LoadListener {
    void onStart();

    /**
     * 发生错误时,会调用该方法
     *
     * @param msg 错误信息
     */
    void onError(String msg);
}
