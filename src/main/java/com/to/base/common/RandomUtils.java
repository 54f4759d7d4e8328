/*
 * Builds a random string of the requested length by picking each character uniformly from 62
 * symbols: the digits plus upper- and lower-case letters. A length of zero or less yields an empty
 * string.
 */
package com.to.base.common;

import java.util.Random;

/**
 * 随机相关工具类
 **/
public class RandomUtils {
    /**
     * 生成指定位数的随机字符串，包含数字和字母大小写
     *
     * @param length 长度
     * @return 返回的字符串
     */
    public static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        String source = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        for (int i = 0; i < length; i++) {
            stringBuilder.append(source.charAt(random.nextInt(source.length())));
        }
        return stringBuilder.toString();
    }
}
