package ads.config;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdConfig {

    private static class Flags {
        public boolean useRewardAd;
        public boolean outVideo;
    }

    private static Flags currentFlags;

    public static boolean isRewardAdEnabled() {
        return currentFlags != null && currentFlags.useRewardAd;
    }

    public static boolean isOutVideoEnabled() {
        return currentFlags != null && currentFlags.outVideo;
    }

    public static void parseFlags(String jsonStr) {
        currentFlags = new Flags();
        try {
            JSONObject json = new JSONObject(jsonStr);
            currentFlags.useRewardAd = json.optInt("funcUseRewardAd") == 1;
            currentFlags.outVideo = json.optInt("outVideo") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
