/*
 * Shared base for the TTAdSdk loaders: it passes construction through to BaseAdLoader, fixes the
 * bid price in every stat report, and supplies getLoadParams, which each subclass passes along
 * with every callback.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.cache.BaseAdLoader;
import com.to.adsdk.wrap.base.AdWrapBase;

import ad.sdk.model.AdInfo2;

/**
 * Package: com.to.adsdk.platform.loader
 * Description : 穿山甲 广告加载 基类
 */
public abstract class TTBaseAdLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public TTBaseAdLoader(Context context, AdSlot2 request, AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void onStatReport(com.to.tosdk.AdInfo2.Builder builder) {
        // The bid price is always the fixed string "15", whatever ad was loaded.
        builder.setBidPrice("15");
    }

    protected AdInfo2 getLoadParams() {
        // Each call goes to TTAdLoader.buildRequest with the current request field, so the result
        // follows whatever slot this loader holds when the callback fires.
        return TTAdLoader.getInstance().buildRequest(request);
    }
}
