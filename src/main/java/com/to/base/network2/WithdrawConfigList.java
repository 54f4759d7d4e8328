/*
 * Parses a JSON array string into withdrawal config beans, one per array element, returning null
 * for empty input or text that is not a JSON array.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawConfigList {

    public List<WithdrawConfigBean> items;

    public static WithdrawConfigList parse(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return null;
        }
        try {
            WithdrawConfigList list = new WithdrawConfigList();
            list.items = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(rawData);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element makes fromJson return null, and that null is still added,
                // so items.size() always equals the array length.
                WithdrawConfigBean bean = WithdrawConfigBean.fromJson(jsonArray.optJSONObject(i));
                list.items.add(bean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
