/*
 * Turns the active-value reply into three read-only counters: the current value, the target and
 * the day count; parseFromJson is the only writer.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户活跃信息（getUserActiveValue）：活跃值、目标活跃值与活跃天数
 */
public class UserActiveInfo {
    private int activeValue;
    private int activeTarget;
    private int activeDays;

    /**
     * Returns null for null, empty or unparseable text; with valid JSON each absent counter is 0,
     * so {"activeDays":2} gives 0, 0 and 2.
     */
    public static UserActiveInfo parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            UserActiveInfo info = new UserActiveInfo();
            info.activeValue = object.optInt("activeValue");
            info.activeTarget = object.optInt("activeTarget");
            info.activeDays = object.optInt("activeDays");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getActiveValue() {
        return activeValue;
    }

    public int getActiveTarget() {
        return activeTarget;
    }

    public int getActiveDays() {
        return activeDays;
    }
}
