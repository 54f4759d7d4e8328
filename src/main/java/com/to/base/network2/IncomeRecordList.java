/*
 * Parses a JSON array string into a list of IncomeRecord, one per array slot, kept in array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收益明细
 */
public class IncomeRecordList {

    public List<IncomeRecord> incomeRecords;

    /**
     * json -> Object
     */
    public static IncomeRecordList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                IncomeRecordList recordList = new IncomeRecordList();
                recordList.incomeRecords = new ArrayList<>();
                // Text that is not a JSON array, including a single JSON object, throws here and
                // ends in the null return below.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for a slot that is not an object, and
                    // IncomeRecord.fromJson passes that null on. The list can therefore hold null
                    // entries, and its size always equals the array length.
                    IncomeRecord record = IncomeRecord.fromJson(array.optJSONObject(i));
                    recordList.incomeRecords.add(record);
                }
                return recordList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
