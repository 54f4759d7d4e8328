/*
 * Immutable pair of int bounds, stored exactly as given; nothing here checks that minValue is at
 * most maxValue.
 */
package app.withdraw.model;

/**
 * @Description: 最小值与最大值的范围
 */
public class RangeInfo {

    private int minValue;
    private int maxValue;


    public RangeInfo(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

}
