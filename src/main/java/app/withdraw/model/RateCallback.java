/*
 * Returns the current exchange rate as a float, or an error message.
 */
package app.withdraw.model;

public interface RateCallback {

    /**
     * 回调当前的兑换率
     */
    void onRate(float rate);

    /**
     * 获取兑换率出错的时候,会回调该方法
     */
    void onError(String msg);
}
