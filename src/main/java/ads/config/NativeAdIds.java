/*
 * Reads two ad-slot ids from a JSON string. It returns null for empty input or malformed JSON, and
 * otherwise an object whose fields may be empty strings.
 */
package ads.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdIds {
    /**
     * 百度信息流广告位
     */
    public String baiduFeedsId;
    /**
     * 锁屏原生广告场景id
     */
    public String lockerNativeAdSceneId;

    public static NativeAdIds parse(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        NativeAdIds ids;
        try {
            JSONObject object = new JSONObject(jsonStr);
            ids = new NativeAdIds();
            // optString yields an empty string rather than null when a key is absent.
            ids.baiduFeedsId = object.optString("baiduFeedsId");
            ids.lockerNativeAdSceneId = object.optString("lockerNativeAdSceneId");
        } catch (JSONException e) {
            // Drops the instance so that callers get null instead of an unfilled object.
            ids = null;
        }
        return ids;
    }
}
