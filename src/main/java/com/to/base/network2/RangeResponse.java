/*
 * Holds a min/max integer range parsed from a JSON reply; parse is the only way to fill it, and
 * the getters expose the result.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活跃收益区间（getUserActiveValue / reportUserActiveValue）
 */
public class RangeResponse {
    private int minValue;
    private int maxValue;

    /**
     * Null, empty or malformed text yields null; a valid object without a key leaves that bound at
     * 0, so {} gives the range 0..0.
     */
    public static RangeResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            RangeResponse response = new RangeResponse();
            response.minValue = object.optInt("minValue");
            response.maxValue = object.optInt("maxValue");
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
