/*
 * Parses the advertiser-info capture JSON into a tree of a master switch and four platform
 * configs. Each platform config is an ordered list of reflect configs keyed by SDK version and ad
 * type, and each reflect config holds three lists of reflect items. Parsing is lenient: every read
 * uses opt methods, so missing keys become "", 0 or null. Only an empty string or malformed
 * top-level JSON makes parse return null. Lookups scan the lists in JSON order and return the
 * first match, so earlier entries win.
 */
package ads.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告主信息采集配置（sp_key_config_advertiser_info_capture）：总开关和各平台按 SDK 版本、广告类型
 * （10 开屏、11 信息流、13 插屏/全屏、14 激励）给出的反射路径。与 com.to.tosdk.AdConfig 无关。
 */
public class AdConfig {

    /**
     * True only when "switchOn" is exactly 1; a missing key reads as 0 and gives false.
     */
    public boolean switchOn;
    /**
     * Each platform field is null when its array key is absent, so callers must null-check before
     * calling findConfig.
     */
    public PlatformConfig gdtConfig;
    public PlatformConfig jrttConfig;
    public PlatformConfig ksConfig;
    public PlatformConfig atConfig;

    public static AdConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AdConfig config = new AdConfig();
            config.switchOn = object.optInt("switchOn") == 1;
            config.gdtConfig = PlatformConfig.parse(object.optJSONArray("gdtConfig"));
            config.jrttConfig = PlatformConfig.parse(object.optJSONArray("jrttConfig"));
            config.ksConfig = PlatformConfig.parse(object.optJSONArray("ksConfig"));
            config.atConfig = PlatformConfig.parse(object.optJSONArray("atConfig"));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class PlatformConfig {
        /**
         * Entries are kept in JSON order, which decides which one findConfig returns when several
         * match.
         */
        private final List<ReflectConfig> configs = new ArrayList<>();

        static PlatformConfig parse(JSONArray array) {
            if (array == null) {
                return null;
            }
            PlatformConfig platformConfig = new PlatformConfig();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not objects are skipped, so [{...}, "x"] yields one entry.
                if (item != null) {
                    platformConfig.configs.add(ReflectConfig.parse(item));
                }
            }
            return platformConfig;
        }

        /** 版本为空的配置适用于任何 SDK 版本 */
        public ReflectConfig findConfig(String version, String adType) {
            for (ReflectConfig config : configs) {
                // A missing "version" parses to "" and so matches any version, while adType must
                // be equal. With [{version:"", adType:"10"}, {version:"4.5", adType:"10"}], a
                // lookup for ("4.5", "10") returns the versionless entry because it comes first.
                if ((TextUtils.isEmpty(config.version) || config.version.equals(version))
                        && TextUtils.equals(config.adType, adType)) {
                    return config;
                }
            }
            // Null when no entry matches both version and type.
            return null;
        }

        public ReflectConfig getReflectConfig(String version, String adType) {
            return findConfig(version, adType);
        }

        public ReflectConfig getSplashConfig(String version) {
            return findConfig(version, "10");
        }

        public ReflectConfig getNativeConfig(String version) {
            return findConfig(version, "11");
        }

        public ReflectConfig getInterstitialConfig(String version) {
            return findConfig(version, "13");
        }

        public ReflectConfig getRewardConfig(String version) {
            return findConfig(version, "14");
        }
    }

    public static class ReflectConfig {
        public String version;
        public String adType;
        public List<ReflectItem> reflectList;
        public List<ReflectItem> reflectExList;
        public List<ReflectItem> reflectExxList;

        /**
         * Missing strings become "", and missing lists stay null rather than empty.
         */
        static ReflectConfig parse(JSONObject object) {
            ReflectConfig config = new ReflectConfig();
            config.version = object.optString("version");
            config.adType = object.optString("adType");
            config.reflectList = ReflectItem.parseList(object.optJSONArray("reflectList"));
            config.reflectExList = ReflectItem.parseList(object.optJSONArray("reflectExList"));
            config.reflectExxList = ReflectItem.parseList(object.optJSONArray("reflectExxList"));
            return config;
        }

        /** reflectExList 中属于该平台（gdt / jrtt / ks）的一项 */
        public ReflectItem findReflectEx(String platform) {
            // Null when the "reflectExList" key was absent, in which case no platform matches.
            if (reflectExList != null) {
                for (ReflectItem item : reflectExList) {
                    if (TextUtils.equals(item.platform, platform)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public static class ReflectItem {
        public String className;
        public String methodName;
        public String fieldName;
        public String platform;

        static List<ReflectItem> parseList(JSONArray array) {
            if (array == null) {
                // Returns null, not an empty list, for an absent array, so callers can tell "not
                // configured" from "configured empty".
                return null;
            }
            List<ReflectItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    ReflectItem item = new ReflectItem();
                    item.className = object.optString("className");
                    item.methodName = object.optString("methodName");
                    item.fieldName = object.optString("fieldName");
                    item.platform = object.optString("platform");
                    items.add(item);
                }
            }
            return items;
        }
    }
}
