package app.withdraw.model;

/**
 * Score arrives as a float after the exchange; errors carry a message only.
 */
public interface ScoreCallback {


    /**
     * 积分兑换的回调
     *
     * @param score 兑换后的积分
     */
    void onScore(float score);


    /**
     * 积分兑换发生错误的时候调用该方法
     */
    void onError(String msg);
}
