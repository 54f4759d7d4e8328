/*
 * Parses a check-in response string into CheckInItem entries sorted by index, plus a flag for
 * whether today's check-in is done. It returns null when the input is empty, is not a JSON object,
 * or lacks the config array.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInConfigList {

    public List<CheckInItem> items;
    public boolean checkedInToday;

    public static CheckInConfigList parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            CheckInConfigList list = new CheckInConfigList();
            list.items = new ArrayList<>();
            JSONObject jsonRoot = new JSONObject(data);
            // The key is read exactly as spelled here; if it is absent, optBoolean gives false.
            list.checkedInToday = jsonRoot.optBoolean("toadyIsCheckIn");
            // 读取配置数据
            JSONArray jsonArray = jsonRoot.optJSONArray("checkInConfigList");
            // The response must contain checkInConfigList as an array. optJSONArray yields null
            // otherwise, and the response is then treated as unparseable.
            if (jsonArray == null) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                CheckInItem item = CheckInItem.fromJson(jsonArray.optJSONObject(i));
                // Entries that are not objects, or that CheckInItem.fromJson rejects with null,
                // are dropped.
                if (item != null) {
                    list.items.add(item);
                }
            }
            // 升序排序
            Collections.sort(list.items, new Comparator<CheckInItem>() {
                @Override
                public int compare(CheckInItem o1, CheckInItem o2) {
                    // Subtracting indices orders them ascending: indices 3 and 1 give 2, so index
                    // 1 sorts first.
                    return o1.getIndex() - o2.getIndex();
                }
            });
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
