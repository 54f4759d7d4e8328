// Stand-in for the VasDolly channel reader (not served by Maven Central): reads the channel from the app manifest's "channel" meta-data instead of the APK signing block.
package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelReaderUtil {

    /**
     * Null when the manifest names no channel.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
