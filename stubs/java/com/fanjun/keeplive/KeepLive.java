// Stand-in for the KeepLive library's keep-alive live wallpaper (not served by Maven Central; a device service, not rebuilt): the guide is shown and left at once, setting nothing.
package com.fanjun.keeplive;

import android.app.Application;
import android.util.Log;

public class KeepLive {
    private static final String TAG = "KeepLive";

    public static void setLiveWallpaper(Application application, int wallpaperRes, LiveWallpaperListener listener) {
        Log.i(TAG, "live wallpaper guide, image " + wallpaperRes);
        listener.onShow();
        listener.onFinish();
    }
}
