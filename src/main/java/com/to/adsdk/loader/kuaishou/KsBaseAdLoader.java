/*
 * Shared base for the Ks loaders. Its subclasses get report building and the numeric position id
 * from the KsAdLoader singleton, both derived from the inherited request and trace id, and every
 * stat builder they produce carries bid price "28".
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.cache.BaseAdLoader;
import com.to.adsdk.wrap.base.AdWrapBase;

import ad.sdk.model.AdInfo2;

public abstract class KsBaseAdLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public KsBaseAdLoader(Context context, AdSlot2 slot, AdLoadCallback callback) {
        super(context, slot, callback);
    }

    protected AdInfo2 createReport() {
        return KsAdLoader.getInstance().buildAdInfo(request);
    }

    @Override
    protected void onStatReport(com.to.tosdk.AdInfo2.Builder builder) {
        builder.setBidPrice("28");
    }


    protected long getPosId() {
        // Converts the trace id into the long position id that KsScene.Builder requires.
        return KsAdLoader.getInstance().parseAdCodeId(getTraceId());
    }

}
