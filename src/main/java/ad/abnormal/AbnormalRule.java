/*
 * Holds one threshold rule, a field name compared with SHOW or CLICK plus an integer limit, built
 * from a JSON object.
 */
package ad.abnormal;

import org.json.JSONObject;

public class AbnormalRule {

    public static final String SHOW = "show";
    public static final String CLICK = "click";

    private String ruleField;
    private int ruleValue;

    public AbnormalRule() {
    }

    public String getRuleField() {
        return ruleField;
    }

    public int getRuleValue() {
        return ruleValue;
    }

    /**
     * Returns null only for a null object; missing keys give an empty field and a value of 0,
     * which isAbnormal then ignores.
     */
    public static AbnormalRule fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            AbnormalRule abnormalRule = new AbnormalRule();
            abnormalRule.ruleField = jsonObject.optString("ruleField");
            abnormalRule.ruleValue = jsonObject.optInt("ruleValue");
            return abnormalRule;
        }
        return null;
    }
}
