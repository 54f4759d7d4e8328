/*
 * Shared base for the com.tasdk loaders. It marks each statistics report with extra "5". When a
 * report is dispatched with an AdInfo2, it copies that result's ad source, source ad id and eCPM
 * into the report builder. Results come from TAAdLoader.buildAdInfo, and createResult passes no
 * TAAdInfo.
 */
package com.to.adsdk.loader.ta;

import android.content.Context;

import ad.sdk.model.AdInfo2;
import com.tasdk.api.TAAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TAAdLoader;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.cache.BaseAdLoader;
import com.to.adsdk.wrap.base.AdWrapBase;

/**
 * TA的基础加载器
 */
public abstract class TaBaseLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public TaBaseLoader(Context context, AdSlot2 request,
                        AdLoadCallback callback) {
        super(context, request, callback);
    }

    @Override
    protected void onStatReport(com.to.tosdk.AdInfo2.Builder builder) {
        builder.setExtra("5");
    }

    @Override
    protected void onReportDispatched(com.to.tosdk.AdInfo2.Builder builder, AdInfo2 adInfo) {
        // A null result leaves the builder unchanged. The eCPM is cast to int, so 12.7 becomes 12
        // and the fraction is dropped.
        if (adInfo != null) {
            //设置广告平台、广告位id 和 ecpm
            builder.setAdSource(adInfo.getAdSource())
                    .setAppName(adInfo.getAdSourceAdId())
                    .setWidth((int) adInfo.getEcpm());
        }
    }

    protected AdInfo2 createResult() {
        return buildAdResult(null);
    }

    protected AdInfo2 buildAdResult(TAAdInfo info) {
        return TAAdLoader.getInstance().buildAdInfo(request, info);
    }

}
