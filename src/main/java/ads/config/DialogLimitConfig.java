/*
 * Parses a global dialog limit configuration from JSON into a static current instance, which the
 * static getters read. A new object is filled completely before it replaces current. An empty
 * string or malformed JSON therefore leaves the previous configuration in place. Before any
 * successful parse, every getter returns false or 0.
 */
package ads.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局弹窗限制配置
 */
public class DialogLimitConfig {

    private boolean dialogOn;
    private int limitCount;
    private int limitIntervalMins;

    private static DialogLimitConfig current = null;

    public static void parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            DialogLimitConfig config = new DialogLimitConfig();
            config.dialogOn = jsonObject.optInt("dialogSw") == 1;
            config.limitIntervalMins = jsonObject.optInt("limitIntervalMins");
            config.limitCount = jsonObject.optInt("limitCount");

            // Published only after all three fields are set, so a failure partway through never
            // replaces the old config with a partial one.
            current = config;
        } catch (JSONException ignore) {
        }
    }

    /**
     * 获取时间间隔
     *
     * @return 分钟数
     */
    public static int getLimitIntervalMins() {
        return current != null ? current.limitIntervalMins : 0;
    }

    /**
     * 获取弹窗开关状态
     *
     * @return true 开启
     */
    public static boolean isDialogSwitchOn() {
        return current != null && current.dialogOn;
    }

    /**
     * 获取限制的弹窗数量
     *
     * @return 数量
     */
    public static int getLimitCount() {
        return current != null ? current.limitCount : 0;
    }
}
