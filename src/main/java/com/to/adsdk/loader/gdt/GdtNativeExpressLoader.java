/*
 * Requests one native express ad from the com.qq.e SDK and turns the listener's answer into a
 * GdtNativeAdWrap or an AdErrorInfo on the callback. loadFromPlatform builds the ad with the trace
 * id, sizes it from the request, sets video options, starts the load and then reports onSuccess
 * with a result from createResult. startLoad routes through AdManager.loadNativeAd.
 */
package com.to.adsdk.loader.gdt;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.GdtNativeAdWrap;
import com.to.base.common.Logger;

import java.util.List;

public class GdtNativeExpressLoader extends GdtBaseLoader<GdtNativeAdWrap> {

    private static final String TAG = "ToGDTNativeExpressAdLoader";

    public GdtNativeExpressLoader(Context context, AdSlot2 request,
                                  AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        NativeExpressAD2 gdtAd = new NativeExpressAD2(context,
                getTraceId(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                Logger.debug("ToSdk", TAG, "onADLoaded");
                // A null or empty list ends in -9996. Only the first ad is wrapped.
                if (list != null && !list.isEmpty()) {
                    callback.onLoaded(
                            new GdtNativeAdWrap(request, list.get(0)),
                            createResult(), false);
                } else {
                    // The first AdErrorInfo argument is 1 for this locally detected empty list and
                    // 3 in onNoAD below, so the two failure cases stay distinguishable.
                    callback.onError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), createResult());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("ToSdk", TAG, "onNoAD");
                callback.onError(new AdErrorInfo(3,
                                String.valueOf(adError.getErrorCode()), adError.getErrorMsg()),
                        createResult());
            }
        });
        // The width is taken from request.getTimeout() as it stands; no default is applied, and
        // the value goes straight to setAdSize.
        int width = request.getTimeout();
        int height;
        // A retry count of 0 means wrap content. For timeout 300 and retry count 0 the size is
        // (300, WRAP_CONTENT, which is -2); for retry count 250 it is (300, 250).
        if (request.getRetryCount() == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = request.getRetryCount();
        }
        gdtAd.setAdSize(width, height);
        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Videos auto-play only on Wi-Fi and start muted, while the detail page plays with sound;
        // 0 is passed for both duration limits.
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        gdtAd.setVideoOption2(builder.build());
        // Requests a single ad, which matches the listener wrapping only the first list entry.
        gdtAd.loadAd(1);
        // onSuccess is reported right after the request is issued. Its result comes from a
        // separate createResult call, not the one sent with onLoaded or onError.
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().loadNativeAd(context, request, callback);
    }
}
