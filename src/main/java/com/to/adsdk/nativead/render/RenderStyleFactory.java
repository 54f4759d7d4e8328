/*
 * Picks the render style for an ad slot. A style already attached to the slot wins; otherwise the
 * slot's sort index selects a concrete style and is passed to it as its priority. For index 2 the
 * native ad config is also checked against the channel.
 */
package com.to.adsdk.nativead.render;

import com.to.adsdk.AdSlot2;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

public class RenderStyleFactory {

    //根据广告信息创建不同的Render样式
    public static NativeRenderStyleBase createStyle(AdSlot2 adSlot, String channelCode) {
        NativeRenderStyleBase style;
        // A null slot yields null, so callers have to handle that result.
        if (adSlot != null) {
            if (adSlot.getConfig() != null) {
                return adSlot.getConfig();
            }
            int priority = adSlot.getSortIndex();
            // Indexes without a case, such as 0, 1 or 5, get NativeRenderStyleDefault; for
            // example, sort index 5 returns new NativeRenderStyleDefault(5).
            switch (priority) {
                case 2:
                    SdkConfig2 c = AdConfigManager.getNativeAdConfig();
                    // A missing config, or a channelCode that the config does not allow, falls
                    // back to NativeRenderStyle2.
                    if (c != null && c.isAllowed(channelCode)) {
                        style = new NativeRenderStyleYesNo(priority);
                    } else {
                        style = new NativeRenderStyle2(priority);
                    }
                    break;
                case 3:
                    style = new NativeRenderStyle3(priority);
                    break;
                case 4:
                    style = new NativeRenderStyle4(priority);
                    break;
                case 6:
                    style = new NativeRenderStyleDefault2(priority);
                    break;
                case 7:
                    style = new NativeRenderStyle7(priority);
                    break;
                case 8:
                    style = new NativeRenderStyle8(priority);
                    break;
                default:
                    style = new NativeRenderStyleDefault(priority);
                    break;
            }
        } else {
            style = null;
        }
        return style;
    }

}
