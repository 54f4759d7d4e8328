/*
 * Common base for the reward video adapters: each takes an AdSlot2, passes it up to AdWrapBase,
 * and implements showAd to play its ad and forward events to a RewardVideoListener.
 */
package com.to.adsdk.reward.video;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import ad.sdk.model.reward.RewardVideoListener;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;
import com.to.base.network2.SdkApiClient;

public abstract class BaseRewardAd extends AdWrapBase {

    public abstract void showAd(Activity context, RewardVideoListener callback);

    public BaseRewardAd(AdSlot2 slot) {
        super(slot);
    }


    public interface RewardAdCallback {
        void onAdShow();

        void onAdClose();
    }

    /**
     * Puts SdkApiClient.appId and the trace id into a JSON object; a JSONException is only
     * printed, so a string is always returned, possibly missing fields.
     */
    public static String buildTraceJson(String adTraceId) {
        JSONObject result = new JSONObject();
        try {
            result.put("appId", SdkApiClient.appId);
            result.put("adTraceId", adTraceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
