/*
 * Holds one process-wide set of ad control values parsed from a JSON string and exposes them
 * through static getters. parseFromJson writes into a single shared ControlData instance, so each
 * getter reflects the latest parse. Before any parse runs, the getters return false or 0. The five
 * fields are overwritten one by one without synchronization.
 */
package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制信息
 */
public final class AdControlConfig {

    /**
     * Created once when the class loads and changed in place by parseFromJson; the reference
     * itself is never replaced.
     */
    private static final ControlData data = new ControlData();

    /**
     * sw 开关是否打开
     *
     * @return true:开关打开
     */
    public static boolean isSwitchOn() {
        return data.sw;
    }

    /**
     * 返回百分比
     *
     * @return 百分比
     */
    public static int getPercent() {
        return data.percent;
    }

    /**
     * 判断 out_sw 开关是否开启
     *
     * @return true :开关开启
     */
    public static boolean isOutSwitchOn() {
        return data.outSwitch;
    }

    /**
     * 返回 out_interval 间隔
     *
     * @return 间隔
     */
    public static int getOutInterval() {
        return data.outInterval;
    }

    /**
     * 返回安装信息
     *
     * @return 安装信息
     */
    public static int getInstall() {
        return data.install;
    }

    /**
     * 解析json
     *
     * @param json json的数据
     */
    protected static void parseFromJson(String json) {
        // Invalid JSON prints the exception and leaves every previous value as it was. Once the
        // constructor succeeds, all five fields are assigned, and absent keys become false or 0.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing key, so only an explicit 1 turns the switch on; 0 or 2
            // both read as off.
            data.sw = jsonObject.optInt("sw") == 1;
            data.percent = jsonObject.optInt("percent");
            data.outSwitch = jsonObject.optInt("out_sw") == 1;
            data.outInterval = jsonObject.optInt("out_interval");
            data.install = jsonObject.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class ControlData {
        private boolean sw;
        private boolean outSwitch;
        private int percent;
        private int outInterval;
        private int install;
    }

}
