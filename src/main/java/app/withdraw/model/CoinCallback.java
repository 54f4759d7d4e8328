/*
 * Delivers a display-scaled coin amount, or an error message instead.
 */
package app.withdraw.model;

/**
 * 金币数量的回调：数量已按 coinRatio 换算为展示单位
 */
public interface CoinCallback {

    void onCoins(float coins);

    void onError(String msg);
}
