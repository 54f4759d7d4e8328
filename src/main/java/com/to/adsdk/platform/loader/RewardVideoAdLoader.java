/*
 * Requests one reward video ad from the TTAdSdk and reports the result through an AdLoadCallback.
 * The slot carries the user id and trace data that the reward flow needs. The listener maps a
 * platform error to onError with type 3 and wraps a loaded ad in a TtRewardAdapter for onLoaded.
 * Neither cache notification does any work, and onSuccess is called right after the request is
 * issued. startLoad routes loads through AdManager.requestAd, not the native or prefetch paths
 * used by the other loaders.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.reward.video.TtRewardAdapter;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.SdkApiClient;

import ad.sdk.model.AdErrorInfo;

public class RewardVideoAdLoader extends TTBaseAdLoader<TtRewardAdapter> {

    private static final String TAG = "ToTTRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Unlike the other loaders here, no ad count or image size is set. The code id comes from
        // getTraceId(), and the user id is SdkApiClient.getUserId() turned into a string by
        // String.valueOf. The media extra is BaseRewardAd.buildTraceJson applied to getSlotId().
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTraceId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.getScreenWidth()), ScreenUtils.pxToDp(ScreenUtils.getScreenHeight()))
                .setUserID(String.valueOf(SdkApiClient.getUserId()))                        //用户id,必传参数
                .setMediaExtra(BaseRewardAd.buildTraceJson(getSlotId()))               //附加参数，可选
                .setOrientation(1)                                      //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.error("ToSdk", TAG, "loadAdFromPlatform onAdError", code, message, getTraceId());
                // The platform's numeric code is kept as a string under error type 3.
                callback.onError(new AdErrorInfo(3, String.valueOf(code), message), getLoadParams());
            }

            // Both cache callbacks are left empty, so the adapter is handed on from
            // onRewardVideoAdLoad without waiting for the video to cache.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.info("ToSdk", TAG, "loadAdFromPlatform onRewardVideoAdLoad", getTraceId());
                // The adapter takes the platform ad first and the request slot second, the reverse
                // order of the other wrappers.
                TtRewardAdapter rewardAdapter = new TtRewardAdapter(ttRewardVideoAd, request);
                callback.onLoaded(rewardAdapter, getLoadParams(), false);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
        // Called directly after loadRewardVideoAd returns and outside the listener, so it fires
        // whether the load later succeeds or fails.
        callback.onSuccess(getLoadParams());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 currentParam, AdLoadCallback callback) {
        // Loads started this way go to AdManager.requestAd with the given slot and callback.
        AdManager.getInstance().requestAd(context, currentParam, callback);
    }

}
