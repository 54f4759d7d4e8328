package com.aldenex.wifimaster.function.free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperHelper {

    /**
     * True when the current wallpaper is a live wallpaper of this app (the keep-alive one).
     */
    public static boolean isLiveWallpaperSet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
