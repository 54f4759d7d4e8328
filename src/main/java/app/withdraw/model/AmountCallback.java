package app.withdraw.model;

/**
 * @Description: 回调提现现金金额
 */
public interface AmountCallback {

    /**
     * 错误的时候回调,错误信息原因
     *
     * @param msg 错误原因
     */
    void onError(String msg);


    /**
     * 回调提现金额
     *
     * @param amount 当前金额
     */
    void onAmount(float amount);
}
