/*
 * Read-only view of withdraw progress: the current and next cash amounts, the coins needed for the
 * next one and a list index. The fields are package-private with no setters, so code outside this
 * package can only read them, and unassigned fields stay zero.
 */
package app.withdraw.model;

/**
 * @Description: 提现信息
 */
public class WithdrawItem {

    float curCash;
    float nextCash;
    int indexInList;
    int nextNeedCoins;

    public int getNextNeedCoins() {
        return nextNeedCoins;
    }

    public float getCurCash() {
        return curCash;
    }

    public int getIndexInList() {
        return indexInList;
    }

    public float getNextCash() {
        return nextCash;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curCash +
                ", nextWithdrawCash=" + nextCash +
                ", nextWithdrawNeedCoins=" + nextNeedCoins +
                ", indexInWdList=" + indexInList +
                '}';
    }
}
