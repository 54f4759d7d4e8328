package com.aldenex.wifimaster;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of a newer SDK
 * (android.app.wallpaper.WallpaperDescription) and cannot load on SDK 35; this one takes its
 * place (robolectric.properties): no wallpaper is a live one.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
