/*
 * Parses a risk configuration from JSON: a global switch, a limit and an interval, three scene
 * flags, and optional SceneRule entries. Each rule is read from a string value that itself holds
 * JSON. parseFromJson turns each non-empty string into a JSONObject, and parseRule maps it to a
 * SceneRule. Any exception stops parsing at that point, but the config is still returned with
 * whatever was filled so far. As a result, later rules stay null when an earlier one is malformed.
 */
package ads.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CipherUtils;
import com.to.base.common.StringUtils;

/**
 * 风险配置
 */
public class RiskConfig {

    public boolean enabled;
    public int limit;
    public int interval;
    /**
     * Unlike enabled, these three flags are true when their key is absent, because parseFromJson
     * passes 1 as the optInt fallback.
     */
    public boolean sceneFlagA;
    public boolean sceneFlagB;
    public boolean sceneFlagC;
    /**
     * Each rule stays null unless its key held a non-empty value that parsed as a JSON object.
     */
    public SceneRule sceneRuleA;
    public SceneRule sceneRuleB;
    public SceneRule sceneRuleC;
    public SceneRule sceneRuleD;
    public SceneRule sceneRuleE;
    public SceneRule sceneRuleF;
    public SceneRule sceneRuleG;
    public SceneRule sceneRuleH;
    public SceneRule sceneRuleI;
    public SceneRule sceneRuleJ;
    public SceneRule othersRule;

    /**
     * tips配置  t_antivirus_tips
     */
    public SceneRule antivirusTipsRule;
    /**
     * 风险配置  t_antivirus_risk
     */
    public SceneRule antivirusRiskRule;

    public static RiskConfig parseFromJson(String json) {
        // Created before the try, so it is returned even when parsing fails partway through.
        RiskConfig config = new RiskConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only an explicit 1 enables; a missing key gives false, and a missing limit or
            // interval gives 0.
            config.enabled = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            config.limit = jsonObject.optInt(
                    CipherUtils.decrypt(""));
            config.interval = jsonObject.optInt(
                    CipherUtils.decrypt(""));
            // With the fallback of 1, an absent key leaves the flag on and only an explicit 0 or
            // another value turns it off.
            config.sceneFlagA = jsonObject.optInt(
                    CipherUtils.decrypt(""), 1) == 1;
            config.sceneFlagB = jsonObject.optInt(
                    CipherUtils.decrypt(""), 1) == 1;
            config.sceneFlagC = jsonObject.optInt(
                    CipherUtils.decrypt(""), 1) == 1;

            // optString returns an empty string for a missing key, so the check below skips that
            // rule. If the value is a nested object rather than a string, optString returns its
            // JSON text, which is parsed again here.
            String sceneRuleA = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleA)) {
                // A non-empty value that is not a JSON object throws here, and the catch below
                // abandons every remaining rule.
                config.sceneRuleA = parseRule(new JSONObject(sceneRuleA));
            }
            String sceneRuleB = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleB)) {
                config.sceneRuleB = parseRule(new JSONObject(sceneRuleB));
            }
            String sceneRuleC = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleC)) {
                config.sceneRuleC = parseRule(new JSONObject(sceneRuleC));
            }
            String sceneRuleD = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleD)) {
                config.sceneRuleD = parseRule(new JSONObject(sceneRuleD));
            }

            String sceneRuleE = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleE)) {
                config.sceneRuleE = parseRule(new JSONObject(sceneRuleE));
            }
            String sceneRuleF = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleF)) {
                config.sceneRuleF = parseRule(new JSONObject(sceneRuleF));
            }
            String sceneRuleG = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleG)) {
                config.sceneRuleG = parseRule(new JSONObject(sceneRuleG));
            }
            String sceneRuleH = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleH)) {
                config.sceneRuleH = parseRule(new JSONObject(sceneRuleH));
            }
            String sceneRuleI = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleI)) {
                config.sceneRuleI = parseRule(new JSONObject(sceneRuleI));
            }
            String sceneRuleJ = jsonObject.optString(
                    CipherUtils.decrypt(""));
            if (StringUtils.isNotEmpty(sceneRuleJ)) {
                config.sceneRuleJ = parseRule(new JSONObject(sceneRuleJ));
            }

            // These three rules are read under plain keys, not keys from CipherUtils.decrypt.
            String othersRule = jsonObject.optString("others");
            if (StringUtils.isNotEmpty(othersRule)) {
                config.othersRule = parseRule(new JSONObject(othersRule));
            }

            String antivirusTips = jsonObject.optString("t_antivirus_tips");
            if (StringUtils.isNotEmpty(antivirusTips)) {
                config.antivirusTipsRule = parseRule(new JSONObject(antivirusTips));
            }

            String antivirusRisk = jsonObject.optString("t_antivirus_risk");
            if (StringUtils.isNotEmpty(antivirusRisk)) {
                config.antivirusRiskRule = parseRule(new JSONObject(antivirusRisk));
            }

        } catch (Exception e) {
            // Catches any Exception, not only JSONException, so a partly filled config is returned
            // on every failure.
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Maps one nested object to a SceneRule. Integer fields default to 0, and both flags are true
     * only when their value is 1. Each string array stays null unless present. getString throws on
     * an element it cannot return, and the exception ends the whole parseFromJson run.
     */
    private static SceneRule parseRule(JSONObject jsonObject) throws JSONException {
        SceneRule rule =
                new SceneRule();
        rule.enabled = jsonObject.optInt(CipherUtils.decrypt("")) == 1;
        JSONArray keyWords = jsonObject.optJSONArray(CipherUtils.decrypt(""));
        if (keyWords != null) {
            // Sized to the JSON length, so an empty JSON array gives a zero-length array rather
            // than null.
            rule.keywords = new String[keyWords.length()];
            for (int i = 0; i < keyWords.length(); ++i) {
                rule.keywords[i] = keyWords.getString(i);
            }
        }
        JSONArray titles = jsonObject.optJSONArray(CipherUtils.decrypt(""));
        if (titles != null) {
            rule.titles = new String[titles.length()];
            for (int i = 0; i < titles.length(); ++i) {
                rule.titles[i] = titles.getString(i);
            }
        }
        JSONArray texts = jsonObject.optJSONArray(CipherUtils.decrypt(""));
        if (texts != null) {
            rule.texts = new String[texts.length()];
            for (int i = 0; i < texts.length(); ++i) {
                rule.texts[i] = texts.getString(i);
            }
        }
        JSONArray packages = jsonObject.optJSONArray(CipherUtils.decrypt(""));
        if (packages != null) {
            rule.packages = new String[packages.length()];
            for (int i = 0; i < packages.length(); ++i) {
                rule.packages[i] = packages.getString(i);
            }
        }
        rule.priority = jsonObject.optInt(CipherUtils.decrypt(""));
        rule.timeoutMs = jsonObject.optInt(CipherUtils.decrypt(""));
        rule.maxCount = jsonObject.optInt(CipherUtils.decrypt(""));
        rule.showDelay = jsonObject.optInt(CipherUtils.decrypt(""));
        rule.forced = jsonObject.optInt(CipherUtils.decrypt("")) == 1;
        return rule;
    }

    /**
     * Plain holder with public fields, filled only by parseRule.
     */
    public static class SceneRule {
        public boolean enabled;
        public String[] keywords;
        public String[] titles;
        public String[] texts;
        public String[] packages;
        public int priority;
        public int timeoutMs;
        public int maxCount;
        public int showDelay;
        public boolean forced;
    }
}
