/*
 * Mutable holder of coin progress and withdrawal count; its public int fields start at zero until
 * assigned, and toString formats them for logs.
 */
package app.withdraw.model;

public class WidgetInfo {

    /**
     * 当前金币数
     */
    public int currentCoin;
    /**
     * 目标金币数
     */
    public int targetCoin;
    /**
     * 用户累计提现次数
     */
    public int totalWithdrawCount;

    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
