/*
 * Shared TopOn layer for the banner, interstitial, native and reward-video loaders. It turns the
 * request plus an optional ATAdInfo into AdInfo2 results and fills in platform fields on
 * statistics report builders.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.wrap.base.AdWrapBase;

import ad.sdk.model.AdInfo2;

/**
 * TopOn平台的基础广告加载类<br/>
 */
public abstract class BaseAdLoader<T extends AdWrapBase> extends com.to.adsdk.cache.BaseAdLoader<T> {

    public BaseAdLoader(Context context, AdSlot2 request,
                        AdLoadCallback callback) {
        super(context, request, callback);
    }

    /**
     * 创建一个默认的广告加载结果信息<br/>
     */
    protected AdInfo2 createEmptyResult() {
        // Used for errors and for the immediate onSuccess, where no ATAdInfo is available.
        return createResult(null);
    }

    @Override
    protected void onStatReport(com.to.tosdk.AdInfo2.Builder builder) {
        // Every stat report from these loaders gets its extra set to "2".
        builder.setExtra("2");
    }

    protected AdInfo2 createResult(ATAdInfo info) {
        // Every result, empty ones included, is built by AnythinkAdLoader from this loader's
        // request.
        return AnythinkAdLoader.getInstance().buildRequest(this.request, info);
    }

    @Override
    protected void onReportDispatched(com.to.tosdk.AdInfo2.Builder builder, AdInfo2 info) {
        if (info != null) {
            ATAdInfo atAdInfo = info.getAtAdInfo();
            // Platform fields are written into the builder's existing slots. The network firm id
            // goes to bid price, the network placement id to app name, the eCPM level to package
            // name, and the eCPM, truncated to int, to width (for example, 3.75 gives 3). Without
            // an ATAdInfo the builder is left unchanged.
            if (atAdInfo != null) {
                builder.setBidPrice(String.valueOf(atAdInfo.getNetworkFirmId()))
                        .setAppName(atAdInfo.getNetworkPlacementId())
                        .setPackageName(String.valueOf(atAdInfo.getEcpmLevel()))
                        .setWidth((int) atAdInfo.getEcpm());
            }
        }
    }
}
