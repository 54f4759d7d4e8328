/*
 * Keeps the function-guide config in four static fields shared by every caller. load first resets
 * them to off and zero, then fills them from the JSON. A malformed string therefore leaves
 * everything off rather than keeping the previous values. The getters return whatever the last
 * load stored.
 */
package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 端内功能引导配置（sp_key_func_guide_cfg）：开关、每天次数、间隔分钟，以及是否自动执行功能。
 */
public class AutoAdManager {

    private static boolean switchOn;
    private static int count;
    private static int interval;
    private static boolean auto;

    public static void load(String json) {
        // The reset comes before parsing so that a failed parse or a missing key yields the
        // defaults.
        switchOn = false;
        count = 0;
        interval = 0;
        auto = false;
        try {
            JSONObject object = new JSONObject(json);
            // Flags are true only for the value 1.
            switchOn = object.optInt("switch") == 1;
            count = object.optInt("count");
            interval = object.optInt("interval");
            auto = object.optInt("auto") == 1;
        } catch (JSONException e) {
        }
    }

    public static boolean isSwitchOn() {
        return switchOn;
    }

    public static int getCount() {
        return count;
    }

    public static int getInterval() {
        return interval;
    }

    public static boolean isAuto() {
        return auto;
    }
}
