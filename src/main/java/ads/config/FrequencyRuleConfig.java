/*
 * Parses the same three JSON keys as FrequencyRule but returns this subclass type.
 */
package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyRuleConfig extends FrequencyRule {

    public static FrequencyRuleConfig parse(String json) {
        FrequencyRuleConfig rule = new FrequencyRuleConfig();
        try {
            JSONObject object = new JSONObject(json);
            rule.enabled = object.optInt("switch") == 1;
            rule.count = object.optInt("count");
            rule.interval = object.optInt("interval");
        } catch (JSONException e) {
        }
        // The rule is never null; bad JSON leaves the inherited defaults of false, 0 and 0.
        return rule;
    }

}
