/*
 * Builds the AdInfo2 for a request before any source is known: ad source and source ad id are
 * empty, logId fills the trace id, and traceId fills the scene.
 */
package com.to.adsdk.loader;

import ad.sdk.model.AdInfo2;

public class AdInfoFactory {

    public static AdInfo2 createRequestInfo(String logId, String traceId) {
        return new AdInfo2.Builder()
                .setAdSource("")
                .setAdTraceId(logId)
                .setAdSourceAdId("")
                .setAdScene(traceId)
                .build();
    }
}
