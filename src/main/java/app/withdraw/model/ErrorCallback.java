/*
 * Reports either a state code with a message, or an error message alone.
 */
package app.withdraw.model;

public interface ErrorCallback {

    void onResult(int state, String message);

    /**
     * 错误回调.
     */
    void onError(String message);

}
