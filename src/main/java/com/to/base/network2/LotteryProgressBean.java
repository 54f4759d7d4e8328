/*
 * Parses the lottery progress reply into a read-only pair: an int progress value and a double
 * total, which callers read through the getters after fromJson.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖奖励进度（draw/getProgress）
 */
public class LotteryProgressBean {
    private int currentValue;
    private double totalValue;

    public static LotteryProgressBean fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            LotteryProgressBean bean = new LotteryProgressBean();
            // optInt truncates a fractional value, so "currentValue": 3.7 gives 3; a missing or
            // non-numeric key gives 0.
            bean.currentValue = object.optInt("currentValue");
            bean.totalValue = object.optDouble("totalValue", 0);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public double getTotalValue() {
        return totalValue;
    }
}
