/*
 * Integer division helpers for money values that keep a fixed number of decimals and drop the
 * rest.
 */
package app.math;

import java.math.BigDecimal;

/**
 * 金额计算工具类
 */
public class DecimalUtils {
    /**
     * 除法运算，保留2位小数，多余位直接舍去
     */
    public static BigDecimal divide2(int target, int divisor) {
        // ROUND_DOWN truncates toward zero, so 7 / 3 gives 2.33; a zero divisor throws
        // ArithmeticException.
        return BigDecimal.valueOf(target).divide(
                BigDecimal.valueOf(divisor), 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * 返回保留两位小数的商。这里返回字符串，以免前端再次截取
     */
    public static String formatPercent(int target, int divisor) {
        // Passes through float before formatting, so 1 / 8 truncates to 0.12 and prints as "0.12".
        return String.format("%.2f", divide2(target, divisor).floatValue());
    }

    /**
     * 除法运算，按指定小数位舍去多余位
     */
    public static BigDecimal divideScaled(int target, int divisor, int scale) {
        return BigDecimal.valueOf(target).divide(
                BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_DOWN);
    }
}
