/*
 * Returns a RangeInfo holding minimum and maximum, or an error code with a message.
 */
package app.withdraw.model;

public interface RangeCallback {

    /**
     * 回调最小,最大的范围值
     */
    void onRange(RangeInfo rangeInfo);

    void onError(int code, String message);
}
