/*
 * Resolves an ad id for a position id by polling AdConfigHelper until it returns a non-empty value
 * or ten seconds pass, then reports the outcome through AdIdCallback. It also classifies class
 * names by package substring.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.reward.store.AdConfigHelper;

public class AdHelper {

    private static final String TAG = "ToAdHelper";

    private static void notifySuccess(AdIdCallback callback, String posId, String adId) {
        if (callback != null) {
            Logger.log("ToSdk", TAG, "onGetAdIdSuccess", posId, adId);
            callback.onSuccess(adId);
        }
    }

    public static boolean isAdSdkClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        // Uses contains, so a listed fragment anywhere in the name counts as a match; null or
        // empty names return false above.
        return  className.contains("com.sigmob.sdk")
                || className.contains("com.mintegral.msdk")
                || className.contains("com.qq.e.ads")
                || className.contains("com.kwad.sdk")
                || className.contains("com.bytedance.sdk.openadsdk")
                || className.contains("com.baidu");
    }

    /**
     * 获取广告id，未取到时每200毫秒重试一次，10秒后超时
     */
    public static void loadAdId(final String posId, final AdIdCallback callback) {
        // A value that is already available is reported at once, and no timer is started.
        String secondaryValue = AdConfigHelper.getInstance().getSecondaryValue(posId);
        if (!TextUtils.isEmpty(secondaryValue)) {
            notifySuccess(callback, posId, secondaryValue);
            return;
        }

        // Polls about every 200 ms for up to 10 s. CountDownTimer delivers its callbacks through a
        // Handler on the calling thread, so that thread needs a Looper.
        new CountDownTimer(10000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String secondaryValue = AdConfigHelper.getInstance().getSecondaryValue(posId);
                if (!TextUtils.isEmpty(secondaryValue)) {
                    notifySuccess(callback, posId, secondaryValue);
                    // Cancelling stops later ticks and onFinish, so the callback is notified at
                    // most once.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // A last check at the deadline catches a value that arrived after the final tick;
                // TimeOut is reported only if that check also comes back empty.
                String secondaryValue = AdConfigHelper.getInstance().getSecondaryValue(posId);
                if (!TextUtils.isEmpty(secondaryValue)) {
                    notifySuccess(callback, posId, secondaryValue);
                } else if (callback != null) {
                    Logger.log("ToSdk", TAG, "onGetAdIdFailure", posId);
                    callback.onFailure("TimeOut");
                }
            }
        }.start();
    }

    public interface AdIdCallback {

        void onSuccess(String adId);

        void onFailure(String message);
    }
}
