/*
 * Listener for the wallet page. It is told whether a withdrawal succeeded or failed, and of
 * balance changes from the old to the new value.
 */
package sdk.withdraw;

public interface WithdrawCallback {
    //提现回调
    void onSuccess();
    void onFailure(String msg);
    void onBalanceChanged(float oldBalance, float newBalance);

}
