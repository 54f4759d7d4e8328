/*
 * Reports an order id on success, or a code and message on failure.
 */
package app.withdraw.model;

public interface ResultCallback {
    void onSuccess(String orderId);

    void onFailure(int code, String msg);
}
