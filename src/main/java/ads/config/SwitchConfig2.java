/*
 * Parses the two external-ad flags. An empty string or malformed JSON gives null.
 */
package ads.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部广告开关：flagOne 是否允许外部广告，flagTwo 外部广告渠道开关。
 */
public class SwitchConfig2 {

    public boolean flagOne;
    public boolean flagTwo;

    public static SwitchConfig2 parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            SwitchConfig2 config = new SwitchConfig2();
            // The fallback of 1 makes flagOne default to on, while flagTwo defaults to off, so
            // "{}" gives flagOne true and flagTwo false.
            config.flagOne = jsonObject.optInt("flagOne", 1) == 1;
            config.flagTwo = jsonObject.optInt("flagTwo") == 1;
            return config;
        } catch (JSONException ignore) {
            return null;
        }
    }
}
