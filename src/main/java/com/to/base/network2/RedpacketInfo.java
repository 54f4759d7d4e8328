/*
 * Carries the user's red-packet balance, coins and sign-in counters between the server JSON and
 * the app. fromJson reads each key with a default, and toJson writes the same sixteen keys back,
 * so a parsed object read back gives the same values. The three setters let callers patch balance,
 * coins and level before serialising again.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户红包与金币信息（getSysUserInfo 的 payUserRedpacketInfoBo，以及各奖励、消耗接口的应答）
 */
public class RedpacketInfo {
    private String balance; // 红包余额
    private String points; // 金币
    private String amount; // 本次金额
    private String amountText;
    private double cashBalance;
    private int score;
    private int level;
    private int authStatus;
    private int status; // 今日是否已签到
    private int checkInDays;
    private int todaySigned;
    private int signDays;
    private int newHandState;
    private int loginDays;
    private int reward; // 本次签到是第几天
    private String config; // 红包触发配置（WithdrawConfig 的 JSON）

    /**
     * Null or empty input and malformed JSON both return null; any missing key falls back to ""
     * for strings and 0 for numbers rather than failing.
     */
    public static RedpacketInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            RedpacketInfo info = new RedpacketInfo();
            info.balance = object.optString("balance");
            info.points = object.optString("points");
            info.amount = object.optString("amount");
            info.amountText = object.optString("amountText");
            // cashBalance is the only double field; the other money values keep whatever text the
            // reply held, so no rounding happens here.
            info.cashBalance = object.optDouble("cashBalance", 0);
            info.score = object.optInt("score");
            info.level = object.optInt("level");
            info.authStatus = object.optInt("authStatus");
            info.status = object.optInt("status");
            info.checkInDays = object.optInt("checkInDays");
            info.todaySigned = object.optInt("todaySigned");
            info.signDays = object.optInt("signDays");
            info.newHandState = object.optInt("newHandState");
            info.loginDays = object.optInt("loginDays");
            info.reward = object.optInt("reward");
            info.config = object.optString("config");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a fresh object from the current fields. It returns null only if put rejects a value,
     * which for these types happens only when cashBalance is NaN or infinite.
     */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            // A null string field, possible through the setters or on an instance made with the
            // default constructor, removes the key instead of writing null, and fromJson then
            // reads that key back as an empty string.
            object.put("balance", balance);
            object.put("points", points);
            object.put("amount", amount);
            object.put("amountText", amountText);
            object.put("cashBalance", cashBalance);
            object.put("score", score);
            object.put("level", level);
            object.put("authStatus", authStatus);
            object.put("status", status);
            object.put("checkInDays", checkInDays);
            object.put("todaySigned", todaySigned);
            object.put("signDays", signDays);
            object.put("newHandState", newHandState);
            object.put("loginDays", loginDays);
            object.put("reward", reward);
            object.put("config", config);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public int getTodaySigned() {
        return todaySigned;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getNewHandState() {
        return newHandState;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public int getReward() {
        return reward;
    }

    public String getConfig() {
        return config;
    }
}
