/*
 * Builds a FrequencyRule subclass from the JSON keys switch, count and interval. Malformed JSON
 * leaves the inherited fields at their initial values and still returns the object.
 */
package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 间隔配置
 */
public class IntervalConfig extends FrequencyRule {

    public static IntervalConfig parse(String json) {
        IntervalConfig config = new IntervalConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            config.enabled = jsonObject.optInt("switch") == 1;
            config.count = jsonObject.optInt("count");
            config.interval = jsonObject.optInt("interval");
        } catch (JSONException ignore) {
        }
        return config;
    }
}
