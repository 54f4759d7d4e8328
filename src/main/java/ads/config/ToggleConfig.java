/*
 * Parses an on/off flag and a mode number from JSON; isModeOne and isModeTwo compare the mode
 * against the two constants. Empty or malformed input yields null.
 */
package ads.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关配置
 */
public class ToggleConfig {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public boolean enabled;
    public int mode;

    /**
     * Compares the constant first, so it reads the int field directly without any parsing.
     */
    public boolean isModeOne() {
        return MODE_ONE == mode;
    }

    public boolean isModeTwo() {
        return MODE_TWO == mode;
    }

    public static ToggleConfig parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ToggleConfig config = new ToggleConfig();
            config.enabled = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            // The fallback of 1 makes a missing mode key read as MODE_ONE. A value such as 3 makes
            // both isModeOne and isModeTwo return false.
            config.mode = jsonObject.optInt(
                    CipherUtils.decrypt(""), 1);
            return config;
        } catch (JSONException ignore) {
            return null;
        }
    }
}
