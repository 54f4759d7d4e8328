/*
 * Keeps the red-packet trigger settings as plain fields that one private read method fills from
 * JSON. fromJson builds a new instance and drops it when reading fails, while setConfig reuses the
 * same reader on an existing instance so that later replies can refresh it in place.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包触发配置（getAdsRedpacketConfig，领红包的应答中也带有最新一份）：已触发次数、
 * 前五次是否触发、之后的触发概率（百分比）、两次红包的间隔秒数与间隔提示
 */
public class WithdrawConfig {
    private int triggeredCount;
    private int firstFlag;
    private int secondFlag;
    private int thirdFlag;
    private int fourthFlag;
    private int fifthFlag;
    private int probability;
    private long redPacketInterval;
    private String intervalToast;

    public static WithdrawConfig fromJson(String json) {
        WithdrawConfig config = new WithdrawConfig();
        // read returns false for empty or malformed text, and then no instance is handed out.
        return config.read(json) ? config : null;
    }

    //以应答中的配置更新当前配置，无法解析时保持不变
    public void setConfig(String json) {
        read(json);
    }

    private boolean read(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Only this constructor can throw, and it does so before any field is assigned, so a
            // failed read leaves every field as it was.
            JSONObject object = new JSONObject(json);
            // A valid object without a key still overwrites that field with 0 or "", so
            // {"probability":30} clears the count, the flags, the interval and the toast.
            triggeredCount = object.optInt("triggeredCount");
            firstFlag = object.optInt("firstFlag");
            secondFlag = object.optInt("secondFlag");
            thirdFlag = object.optInt("thirdFlag");
            fourthFlag = object.optInt("fourthFlag");
            fifthFlag = object.optInt("fifthFlag");
            probability = object.optInt("probability");
            redPacketInterval = object.optLong("redPacketInterval");
            intervalToast = object.optString("intervalToast");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getTriggeredCount() {
        return triggeredCount;
    }

    public int getFirstFlag() {
        return firstFlag;
    }

    public int getSecondFlag() {
        return secondFlag;
    }

    public int getThirdFlag() {
        return thirdFlag;
    }

    public int getFourthFlag() {
        return fourthFlag;
    }

    public int getFifthFlag() {
        return fifthFlag;
    }

    public int getProbability() {
        return probability;
    }

    public long getRedPacketInterval() {
        return redPacketInterval;
    }

    public String getIntervalToast() {
        return intervalToast;
    }
}
