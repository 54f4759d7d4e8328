/*
 * Parses the hook settings from JSON and decides, per scene, whether a replacement scene id
 * applies. parseFromJson fills a switch, a count limit, an hour window and a scene-to-id map.
 * getHookSceneId returns the mapped id while the time since SdkSession's first init is inside the
 * hour window, or while a launch counter stored in SpCache is below the count limit, and null
 * otherwise.
 */
package ads.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.reward.store.SdkSession;
import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;

/**
 * RewardVideoHook 配置类
 */
public class HookConfig {

    private static final String TAG = "RewardVideoHoConfig";

    /**
     * 总开关
     */
    public boolean hookEnabled;

    /**
     * hook 次数上限
     */
    public int hookCount;

    /**
     * hook 有效小时数
     */
    public int hookHours;

    /**
     * key：场景
     * value：hookSceneId
     */
    public Map<String, String> hookScenes;

    public static HookConfig parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Created before the try, so a JSON error still returns an object holding whatever fields
        // were read before it. Only empty input returns null.
        HookConfig config = new HookConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            config.hookEnabled = jsonObject.optInt(
                    CipherUtils.decrypt("")) == 1;
            config.hookCount = jsonObject.optInt(CipherUtils.decrypt(""));
            config.hookHours = jsonObject.optInt(CipherUtils.decrypt(""));

            JSONObject objScene = jsonObject.optJSONObject(
                    CipherUtils.decrypt(""));
            // When this nested object is absent, hookScenes stays null and getHookSceneId returns
            // null for every scene.
            if (objScene != null) {
                Map<String, String> hookScenes = new HashMap<>();
                for (Iterator<String> iterator = objScene.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    hookScenes.put(key, objScene.optString(key));
                }
                config.hookScenes = hookScenes;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 获取hook的场景
     *
     * @param scene 场景
     * @return hookSceneId，无需 hook 时返回 null
     */
    public String getHookSceneId(String scene) {
        if (hookEnabled && hookScenes != null && hookScenes.containsKey(scene)) {
            String hookSceneId = hookScenes.get(scene);
            // The hour window is checked first, and a hookHours of 0 skips it. Example: hookHours
            // 24 allows up to 86,400,000 ms since first init.
            if (hookHours > 0) {
                long firstInitTime = SdkSession.getFirstInitTime();
                long loginValidTs = System.currentTimeMillis() - firstInitTime;
                // The 60L operand makes the product a long, so a large hookHours cannot overflow
                // int.
                if (loginValidTs <= hookHours * 60L * 60 * 1000) {
                    Logger.log("ToSdk", TAG,
                            "hookHours", hookHours, scene, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }

            // Reached when the hour check is skipped or has expired. Example: hookCount 3 with a
            // stored counter of 2 still returns the id; a counter of 3 does not.
            if (hookCount > 0) {
                // The counter is only read here, and this class does not increment it.
                int launchCount = SpCache.getSp("sp_name_common").getInt(
                        "sp_key_reward_video_hook_count", 0);
                if (launchCount < hookCount) {
                    Logger.log("ToSdk", TAG,
                            "hookCount", launchCount, hookCount, scene, "hookSceneId", hookSceneId);
                    return hookSceneId;
                }
            }
        }

        return null;
    }
}
