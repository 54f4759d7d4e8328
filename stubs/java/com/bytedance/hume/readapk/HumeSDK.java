// Stand-in for ByteDance's Hume channel reader (not served by Maven Central): a local build carries no Hume sub-channel, so none is answered.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static final String VERSION = "stand-in";

    /**
     * The real SDK reads a sub-channel that the ad platform writes into the signed APK; builds made
     * here are not repacked that way.
     */
    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return VERSION;
    }
}
