/*
 * Turns a JSON string into an EnabledConfig whose single flag is true only when the key from
 * CipherUtils.decrypt holds 1. Empty input or malformed JSON yields null instead of a config
 * object.
 */
package ads.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EnabledConfig {

    public boolean enabled;

    public static EnabledConfig parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            EnabledConfig config = new EnabledConfig();
            config.enabled = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            return config;
        } catch (JSONException ignore) {
            return null;
        }
    }

}
