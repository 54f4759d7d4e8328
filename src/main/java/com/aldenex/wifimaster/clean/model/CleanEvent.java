/*
 * Carries a kind code and a string key; kinds 1 and 2 match the types returned by WeChatCleanModel
 * and QqCleanModel.
 */
package com.aldenex.wifimaster.clean.model;

public class CleanEvent {
    public static final int KIND_FOURTH = 4;
    public static final int KIND_QQ = 2;
    public static final int KIND_THIRD = 3;
    public static final int KIND_WECHAT = 1;
    private String key;
    private int kind;

    public CleanEvent(int kind, String key) {
        this.kind = kind;
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public int getKind() {
        return this.kind;
    }
}
