/*
 * Requests one unified native ad from the com.qq.e SDK and reports it as a GdtNativeAdWrap2
 * through the callback. When the list is empty or the SDK has no ad, it reports an AdErrorInfo
 * instead. It reports onSuccess right after starting the load; startLoad routes through
 * AdManager.loadNativeAd.
 */
package com.to.adsdk.loader.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.sdk.model.AdErrorInfo;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.nativead.GdtNativeAdWrap2;
import com.to.base.common.Logger;

import java.util.List;

public class GdtNativeUnifiedLoader extends GdtBaseLoader<GdtNativeAdWrap2> {

    private static final String TAG = "ToGDTNativeUnifiedAdLoader";

    public GdtNativeUnifiedLoader(Context context, AdSlot2 request,
                                  AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void loadFromPlatform(@NonNull final AdLoadCallback callback) {
        NativeUnifiedAD gdtAd = new NativeUnifiedAD(context, getTraceId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.debug("ToSdk", TAG, "onADLoaded");
                // A null or empty list ends in -9996. Only the first ad is wrapped; any others are
                // ignored.
                if (list != null && !list.isEmpty()) {
                    callback.onLoaded(new GdtNativeAdWrap2(request, list.get(0)),
                            createResult(), false);
                } else {
                    // Code 1 marks this locally detected empty list; onNoAD uses 3 together with
                    // the SDK's own code and message.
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
        // Asks for a single ad; the listener still guards against a null or empty list.
        gdtAd.loadData(1);
        // This onSuccess result comes from its own createResult call, separate from the ones
        // passed to onLoaded or onError.
        callback.onSuccess(createResult());
    }

    @Override
    protected void startLoad(Context context, AdSlot2 request, AdLoadCallback callback) {
        AdManager.getInstance().loadNativeAd(context, request, callback);
    }
}
