// Stand-in for the network utility of Pangle's shaded GeckoX resource updater: Lll1 names the active network type.
package com.bykv.vk.openvk.preload.geckox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class lllL1ii {
    public static String Lll1(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : null;
    }
}
