/*
 * Turns a JSON string into an on/off switch with a count and an interval. Parsing never returns
 * null.
 */
package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyRule {

    public boolean enabled;
    public int count;
    public int interval;

    public static FrequencyRule parse(String json) {
        FrequencyRule rule = new FrequencyRule();
        try {
            JSONObject object = new JSONObject(json);
            // Only a "switch" value of exactly 1 enables the rule; a missing key reads as 0, which
            // means off.
            rule.enabled = object.optInt("switch") == 1;
            rule.count = object.optInt("count");
            rule.interval = object.optInt("interval");
        } catch (JSONException e) {
        }
        // Malformed JSON still yields a rule, left at false, 0 and 0.
        return rule;
    }
}
