/*
 * Decides whether the current user counts as abnormal for ads: either a config flag says so
 * outright, or a stored show or click counter has reached a rule's threshold. parseConfig fills
 * the flag and the rule list from JSON. recordShow and recordClick increment the counters kept
 * through SpUtils, and isAbnormal reads both the flag and the counters. The single shared instance
 * from getInstance means config, counters and checks all act on the same state.
 */
package ad.abnormal;

import android.text.TextUtils;

import com.to.base.common.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalAdManager {
    private boolean abnormalUser;
    private List<AbnormalRule> rules;

    public static AbnormalAdManager getInstance() {
        return Holder.INSTANCE;
    }

    private AbnormalAdManager() {
        abnormalUser = false;
    }

    /**
     * A null or empty string returns early and keeps the previous flag and rules. If the JSON
     * itself cannot be parsed, the flag keeps its old value but the rules are replaced by an empty
     * list.
     */
    public void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<AbnormalRule> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            abnormalUser = jsonObject.optBoolean("abnormalUser");
            JSONArray array = jsonObject.optJSONArray("ruleList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    AbnormalRule rule = AbnormalRule.fromJson(object);
                    if (rule != null) {
                        list.add(rule);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.rules = list;
    }

    /**
     * The flag wins outright; otherwise rules are checked in order and the first one met returns
     * true. For example, rule {"show", 5} with a stored show count of 5 gives true, and with 4
     * gives false. Rules with a value of 0 or less, or with any field other than SHOW or CLICK,
     * never trigger.
     */
    public boolean isAbnormal() {
        if (abnormalUser) {
            return true;
        } else if (rules == null || rules.isEmpty()) {
            return false;
        }

        for (AbnormalRule rule : rules) {
            if (AbnormalRule.SHOW.equals(rule.getRuleField())) {
                int ruleValue = rule.getRuleValue();
                if (ruleValue > 0) {
                    int count = SpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
                    if (count >= ruleValue) {
                        return true;
                    }
                }
            } else if (AbnormalRule.CLICK.equals(rule.getRuleField())) {
                int ruleValue = rule.getRuleValue();
                if (ruleValue > 0) {
                    int count = SpUtils.getInt("sp_key_ad_abnormal_click_count", 0);
                    if (count >= ruleValue) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Read, increment and write back under the same key that isAbnormal reads; nothing in this
     * class resets the count.
     */
    public void recordShow() {
        int count = SpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
        count++;
        SpUtils.put("sp_key_ad_abnormal_show_count", Integer.valueOf(count));
    }

    public void recordClick() {
        int count = SpUtils.getInt("sp_key_ad_abnormal_click_count", 0);
        count++;
        SpUtils.put("sp_key_ad_abnormal_click_count", Integer.valueOf(count));
    }

    static final class Holder {
        static final AbnormalAdManager INSTANCE = new AbnormalAdManager();
    }
}
