/*
 * Classifies chat-cleaning category codes, and isPathRuleType applies the same test as isType1Or2.
 */
package com.aldenex.wifimaster.constant;

/**
 * 聊天清理的分类：1、2 来自 wechat.db 的路径规则，4 图片、5 视频按扩展名过滤，其余分类按目录遍历。
 */
public class ToolType {

    public static boolean isType1Or2(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isPathRuleType(int type) {
        return isType1Or2(type);
    }

    public static boolean isMediaType(int type) {
        // Only codes 4 and 5 qualify.
        return type == 4 || type == 5;
    }
}
