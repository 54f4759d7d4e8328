/*
 * Checks that the guide config text is a valid JSON object and returns an empty instance if so,
 * null otherwise.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部激励引导配置（客户端配置 sp_key_config_external_reward_guide）；代码尚未读取其中的字段
 */
public class RewardGuideConfig {

    /**
     * A non-null result only means the text parsed as an object.
     */
    public static RewardGuideConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            new JSONObject(json);
            return new RewardGuideConfig();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
