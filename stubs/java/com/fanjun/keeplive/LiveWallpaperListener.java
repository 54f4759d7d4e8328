// Stand-in for the KeepLive library's live-wallpaper callback (not served by Maven Central).
package com.fanjun.keeplive;

public interface LiveWallpaperListener {
    /** The wallpaper guide is showing. */
    void onShow();

    /** The user has left the wallpaper guide. */
    void onFinish();
}
