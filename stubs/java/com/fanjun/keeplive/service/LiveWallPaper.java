// Stand-in for the KeepLive library's live-wallpaper service (not served by Maven Central; a device service, not rebuilt).
package com.fanjun.keeplive.service;

public class LiveWallPaper {

    /**
     * Whether the wallpaper is drawn in its top-aligned style; the stand-in draws none and uses the
     * plain style.
     */
    public static boolean isTopStyle() {
        return false;
    }
}
