/*
 * Shared base for the loaders built on the com.qq.e ad SDK. It tags each statistics report with ad
 * source "8" and builds result reports through the GdtAdLoader singleton, leaving loadFromPlatform
 * and startLoad to subclasses.
 */
package com.to.adsdk.loader.gdt;

import android.content.Context;

import ad.sdk.model.AdInfo2;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.cache.BaseAdLoader;
import com.to.adsdk.wrap.base.AdWrapBase;

/**
 * 广点通的基础加载器
 */
public abstract class GdtBaseLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public GdtBaseLoader(Context context, AdSlot2 request,
                         AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void onStatReport(com.to.tosdk.AdInfo2.Builder builder) {
        builder.setAdSource("8");
    }

    /**
     * Each call asks GdtAdLoader for a report on this loader's request; subclasses use it for the
     * onSuccess and onError results.
     */
    protected AdInfo2 createResult() {
        return GdtAdLoader.getInstance().createReport(request);
    }

}
