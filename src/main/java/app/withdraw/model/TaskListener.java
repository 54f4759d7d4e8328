/*
 * Signals that a task started, or that it failed with a code and message.
 */
package app.withdraw.model;

/**
 * @Description: 任务
 */
public interface TaskListener {
    void onStart();

    void onError(int code, String msg);

}
