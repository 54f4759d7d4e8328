/*
 * Hands back a WithdrawItem on success or an error message otherwise.
 */
package app.withdraw.model;

public interface InfoCallback {
    /**
     * 获取提现信息
     */
    void onSuccess(WithdrawItem info);

    void onError(String errorMsg);
}
