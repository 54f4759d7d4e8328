/*
 * Holds fixed facts about one ad: source, platform, several ids, scene, position, entrance, trace
 * ids, eCPM and an optional ATAdInfo. The class has no setters, so values arrive only through the
 * nested Builder, whose build() copies each builder field into a new instance. Two getters derive
 * values: the callback trace id falls back to adTraceId, and the eCPM level comes from atAdInfo or
 * is -1. toString renders the fields that are set as a JSON object string.
 */
package ad.sdk.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo2 {

    private String adSource;

    private String adTraceId;

    private String adSourceAdId;

    private String adPlatform;

    private String adPlatformAdId;

    private String adScene;

    private String adPosId;

    private String adEntrance;

    /**
     * Optional override for the trace id; getCallbackAdTraceId returns it only when it is neither
     * null nor empty.
     */
    private String callbackAdTraceId;

    /**
     * Stays 0 when the builder never set it, and toString then leaves it out.
     */
    private double ecpm;

    /**
     * May be null; getEcpmLevel and toString both check for that before using it.
     */
    private ATAdInfo atAdInfo;

    private String adUnitId;

    public double getEcpm() {
        return ecpm;
    }

    /**
     * 回传的 trace id，为空时取 adTraceId
     *
     * @return trace id
     */
    public String getCallbackAdTraceId() {
        // TextUtils.isEmpty treats null and "" the same, so a callback id of "" also yields
        // adTraceId, which may itself be null.
        return !TextUtils.isEmpty(this.callbackAdTraceId) ? this.callbackAdTraceId : this.adTraceId;
    }

    /**
     * @return ecpm level，无 atAdInfo 时为 -1
     */
    public int getEcpmLevel() {
        return atAdInfo != null ? atAdInfo.getEcpmLevel() : -1;
    }

    @NonNull
    @Override
    public String toString() {
        // Each string goes in only when non-empty, so an AdInfo2 built with no setters prints as
        // {}.
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }
            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }
            if (!TextUtils.isEmpty(adPosId)) {
                jsonObject.put("adPosId", adPosId);
            }
            if (!TextUtils.isEmpty(adEntrance)) {
                jsonObject.put("adEntrance", adEntrance);
            }
            if (!TextUtils.isEmpty(callbackAdTraceId)) {
                jsonObject.put("callbackAdTraceId", callbackAdTraceId);
            }
            // Only a positive eCPM is written; 0, negatives and NaN fail this test, while an
            // infinite value passes and makes put throw.
            if (ecpm > 0) {
                jsonObject.put("ecpm", ecpm);
            }
            if (atAdInfo != null) {
                // Stored as atAdInfo's own toString text, so it appears as a quoted string rather
                // than a nested object.
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject.toString();
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdEntrance() {
        return adEntrance;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    public ATAdInfo getAtAdInfo() {
        return atAdInfo;
    }

    /**
     * Setters overwrite, so the last call for a field wins; fields never set stay null, and ecpm
     * stays 0.
     */
    public static class Builder {
        private String adSource;

        private String adTraceId;

        private String adSourceAdId;

        private String adPlatform;

        private String adPlatformAdId;

        private String adScene;

        private String adPosId;

        private String adEntrance;

        private String callbackAdTraceId;

        private double ecpm;

        private ATAdInfo atAdInfo;

        private String adUnitId;

        public Builder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setAtAdInfo(ATAdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }

        public Builder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public Builder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public Builder setCallbackAdTraceId(String callbackAdTraceId) {
            this.callbackAdTraceId = callbackAdTraceId;
            return this;
        }

        public Builder setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public Builder setAdEntrance(String entrance) {
            this.adEntrance = entrance;
            return this;
        }

        /**
         * Each call makes a new AdInfo2 from the builder's current values, so one builder can
         * produce several instances, and later setter calls do not change ones already built.
         */
        public AdInfo2 build() {
            AdInfo2 adInfo = new AdInfo2();

            adInfo.adSource = this.adSource;
            adInfo.adTraceId = this.adTraceId;
            adInfo.adSourceAdId = this.adSourceAdId;
            adInfo.adPlatform = this.adPlatform;
            adInfo.adPlatformAdId = this.adPlatformAdId;
            adInfo.adScene = this.adScene;
            adInfo.adPosId = this.adPosId;
            adInfo.adEntrance = this.adEntrance;

            adInfo.callbackAdTraceId = this.callbackAdTraceId;
            adInfo.ecpm = this.ecpm;
            adInfo.atAdInfo = this.atAdInfo;
            adInfo.adUnitId = this.adUnitId;

            return adInfo;
        }
    }
}
