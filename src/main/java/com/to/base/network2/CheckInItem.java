/*
 * Reads the index of one check-in day from a JSON object; a null object gives null, and a missing
 * "index" gives 0.
 */
package com.to.base.network2;

import org.json.JSONObject;

/**
 * 签到配置中的一天
 */
public class CheckInItem {
    private int index;

    public static CheckInItem fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        CheckInItem item = new CheckInItem();
        item.index = object.optInt("index");
        return item;
    }

    public int getIndex() {
        return index;
    }
}
