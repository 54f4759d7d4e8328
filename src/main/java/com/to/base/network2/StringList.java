/*
 * Parses a JSON array string into a list of strings, one per array element, kept in order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringList {

    public List<String> values;

    /**
     * The list starts empty and non-null, so fromJson can add to it right away.
     */
    public StringList() {
        this.values = new ArrayList<>();
    }

    public static StringList fromJson(String json) {
        // Null or empty text gives null rather than an empty list, and so does text that is not a
        // JSON array.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            StringList stringList = new StringList();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString turns numbers and booleans into their text instead of rejecting them,
                // so the list keeps one entry per array element.
                stringList.values.add(array.optString(i));
            }
            return stringList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
