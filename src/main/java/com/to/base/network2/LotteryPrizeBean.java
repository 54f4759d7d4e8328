/*
 * Parses the prize list from JSON into prizes, keeping the array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖奖池（draw/getPrizeConfig），prizes 的顺序即转盘格子的顺序
 */
public class LotteryPrizeBean {
    public List<LotteryPrizeConfigBean> prizes = new ArrayList<>();

    public static LotteryPrizeBean fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A missing or non-array "prizes" field leaves prizes as an empty list rather than
            // null.
            JSONArray array = new JSONObject(json).optJSONArray("prizes");
            LotteryPrizeBean bean = new LotteryPrizeBean();
            // Checking array != null in the loop condition covers the case where the field is
            // absent.
            for (int i = 0; array != null && i < array.length(); i++) {
                LotteryPrizeConfigBean prize = LotteryPrizeConfigBean.fromJson(array.optJSONObject(i));
                // Entries for which LotteryPrizeConfigBean.fromJson returns null, including
                // elements that are not objects, are skipped; after a skipped entry, a list
                // position no longer matches its JSON index.
                if (prize != null) {
                    bean.prizes.add(prize);
                }
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
