/*
 * Parses the remaining, free and ad draw counts from JSON; fromJson is the only place the fields
 * are filled.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖次数（draw/getChangeCount）：剩余次数、免费次数与看广告次数
 */
public class LotteryCountBean {
    private int leftTimes;
    private int freeTimes;
    private int adTimes;

    public static LotteryCountBean fromJson(String json) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            LotteryCountBean bean = new LotteryCountBean();
            // Missing counts read as 0, and numeric strings such as "3" are accepted.
            bean.leftTimes = object.optInt("leftTimes");
            bean.freeTimes = object.optInt("freeTimes");
            bean.adTimes = object.optInt("adTimes");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public int getAdTimes() {
        return adTimes;
    }
}
