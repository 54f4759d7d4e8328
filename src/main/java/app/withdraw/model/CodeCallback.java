/*
 * Delivers either an integer result code or an error message to the caller.
 */
package app.withdraw.model;

public interface CodeCallback {
    void onCode(int code);

    void onError(String message);
}
