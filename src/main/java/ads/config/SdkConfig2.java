/*
 * Parses a JSON object into a blocked-id list, channel fields and three feature switches. The JSON
 * keys come from CipherUtils.of, and isAllowed then checks ids against the list. parse returns
 * null for empty input or malformed JSON.
 */
package ads.config;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CipherUtils;

public class SdkConfig2 {
    /**
     * ids separated by "|"
     */
    public List<String> blockedIds;
    public String channelName;
    public String channelCode;
    public boolean videoEnabled;
    public boolean splashEnabled;

    public boolean bannerEnabled;

    public static SdkConfig2 parse(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            JSONObject mJsonObject = new JSONObject(json);
            SdkConfig2 config = new SdkConfig2();
            String blockedNames = mJsonObject.optString(CipherUtils.of(""));
            if (!TextUtils.isEmpty(blockedNames)) {
                // The pipe is escaped because split takes a regex; for example, "a|b|c" becomes
                // [a, b, c]. Arrays.asList gives a fixed-size list, so it cannot be added to
                // later.
                config.blockedIds = Arrays.asList(blockedNames.split("\\|"));
            }
            config.channelName = mJsonObject.optString(CipherUtils.of(""));
            config.channelCode = mJsonObject.optString(CipherUtils.of(""));
            // Each switch is on only when its value is exactly 1; a missing key reads as 0.
            config.videoEnabled = mJsonObject.optInt(CipherUtils.of("")) == 1;
            config.splashEnabled = mJsonObject.optInt(CipherUtils.of("")) == 1;
            config.bannerEnabled = mJsonObject.optInt(CipherUtils.of("")) == 1;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * @return false if the id is in the list or no list was given
     */
    public boolean isAllowed(String adId) {
        if (blockedIds != null) {
            // Matches whole ids exactly; "a" is not blocked by a list holding "ab".
            return !blockedIds.contains(adId);
        }
        return false;
    }

}
