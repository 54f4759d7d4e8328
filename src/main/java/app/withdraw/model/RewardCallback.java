package app.withdraw.model;

/**
 * index identifies the reward; coinAmount is a float, and errors are message-only.
 */
public interface RewardCallback {

    /**
     * 收到奖励时回调
     *
     * @param coinAmount 金币奖励
     */
    void onReward(int index, float coinAmount);

    /**
     * 有错误的时候回调该方法
     */
    void onError(String msg);
}
