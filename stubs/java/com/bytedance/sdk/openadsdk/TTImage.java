// Stand-in for Pangle's ad image: a PNG of the ad's colour at the requested size, as a data URL (nothing is fetched).
package com.bytedance.sdk.openadsdk;

import standin.ad.AdCreative;

public class TTImage {
    private final String codeId;
    private final int width;
    private final int height;

    TTImage(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width > 0 ? width : 640;
        this.height = height > 0 ? height : this.width / 2;
    }

    public boolean isValid() {
        return true;
    }

    public String getImageUrl() {
        return AdCreative.image(codeId, width, height);
    }
}
