/*
 * Parses two switches and an interval from JSON keys returned by CipherUtils.decrypt. Each switch
 * is on only for the value 1, and a missing interval reads as 0. Empty input or malformed JSON
 * returns null rather than a partial config.
 */
package ads.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种开关总
 */
public class SwitchConfig {

    public boolean primarySwitch;
    public boolean secondarySwitch;
    public int interval;

    public static SwitchConfig parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            SwitchConfig config = new SwitchConfig();
            config.primarySwitch = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            config.secondarySwitch = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            config.interval = jsonObject.optInt(
                    CipherUtils.decrypt(""));
            return config;
        } catch (JSONException ignore) {
            return null;
        }
    }
}
