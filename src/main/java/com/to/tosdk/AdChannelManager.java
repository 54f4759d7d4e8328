/*
 * Holds ad-attribution channel details in static fields, keeps a copy in the "sp_name_sdk" cache,
 * and tells registered listeners about them. loadChannelInfo restores the stored values at
 * startup. saveChannelInfo records new values and notifies listeners, and it accepts no more saves
 * once a save has passed true. addListener replays whatever is already known, so a listener hears
 * the values whether it registers before or after they arrive. getChannel is a separate path that
 * resolves the app's install channel through ChannelHelper, asking HumeSDK only for codes that
 * contain "jrtt".
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.SpCache;
import com.to.base.common.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AdChannelManager {
    /**
     * Once true, saveChannelInfo ignores every later call; loadChannelInfo restores it from
     * storage, so the lock survives restarts.
     */
    private static boolean isMatched;
    private static String channel;
    private static String adChannel;
    private static String adMedia;
    private static String unionSite;
    private static boolean hasChannel;
    /**
     * Listeners are notified in HashSet iteration order, not registration order, and adding the
     * same instance twice keeps one entry.
     */
    private static Set<ChannelInfoListener> listeners = new HashSet<>();

    /**
     * These setters skip null or empty input, so a later empty value never clears a field that
     * already holds a value.
     */
    private static void setChannel(String str) {
        if (!TextUtils.isEmpty(str)) {
            hasChannel = true;
            channel = str;
        }
    }

    private static void setAdChannel(String str) {
        if (!TextUtils.isEmpty(str)) {
            adChannel = str;
        }
    }

    private static void setAdMedia(String str) {
        if (!TextUtils.isEmpty(str)) {
            adMedia = str;
        }
    }

    private static void setUnionSite(String str) {
        if (!TextUtils.isEmpty(str)) {
            unionSite = str;
        }
    }

    public static void addListener(ChannelInfoListener channelInfoListener) {
        listeners.add(channelInfoListener);
        // Replays the current values to the new listener if any of them is non-empty; that
        // listener is called again on each later successful save.
        if (StringUtils.isNotEmpty(channel) || StringUtils.isNotEmpty(adMedia) || StringUtils.isNotEmpty(adChannel) || StringUtils.isNotEmpty(unionSite)) {
            channelInfoListener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
        }
    }

    public static void saveChannelInfo(boolean z, String str, String str2, String str3, String str4) {
        if (isMatched) {
            return;
        }
        // A false match flag leaves saving open. For example, save(false, "a", …) then save(true,
        // "b", …) both apply, and a third save is ignored.
        isMatched = z;
        setChannel(str);
        setAdChannel(str2);
        setAdMedia(str3);
        setUnionSite(str4);
        // Storage receives the raw arguments, so an empty value overwrites the stored copy even
        // though the in-memory field keeps its old value. After a restart, loadChannelInfo then
        // leaves that field null.
        SpCache.get("sp_name_sdk").putBoolean("sp_key_to_is_matched", z);
        SpCache.get("sp_name_sdk").putString("sp_key_to_channel", str);
        SpCache.get("sp_name_sdk").putString("sp_key_to_ad_channel", str2);
        SpCache.get("sp_name_sdk").putString("sp_key_to_ad_medial", str3);
        SpCache.get("sp_name_sdk").putString("sp_key_to_union_site", str4);
        int size = listeners.size();
        if (size > 0) {
            Iterator<ChannelInfoListener> it = listeners.iterator();
            while (it.hasNext()) {
                // Listeners get the raw arguments of this call, not the merged field values.
                it.next().onGetAdChannelInfo(str, str2, str3, str4);
            }
        }
    }

    public static void loadChannelInfo() {
        isMatched = SpCache.get("sp_name_sdk").getBoolean("sp_key_to_is_matched");
        String string = SpCache.get("sp_name_sdk").getString("sp_key_to_channel");
        String string2 = SpCache.get("sp_name_sdk").getString("sp_key_to_ad_channel");
        String string3 = SpCache.get("sp_name_sdk").getString("sp_key_to_ad_medial");
        String string4 = SpCache.get("sp_name_sdk").getString("sp_key_to_union_site");
        setChannel(string);
        setAdChannel(string2);
        setAdMedia(string3);
        setUnionSite(string4);
    }

    /**
     * For example, code "jrtt_01" returns HumeSDK's channel if that is non-empty, otherwise
     * "jrtt_01". A code without "jrtt" is returned unchanged. The result is never empty, because
     * ChannelHelper falls back to "to_unknown".
     */
    public static String getChannel(Context context) {
        String humeChannel;
        String channelCode = ChannelHelper.getChannelCode(context);
        if (ChannelHelper.isJrtt(channelCode)) {
            humeChannel = HumeSDK.getChannel(context);
        } else {
            humeChannel = null;
        }
        return !TextUtils.isEmpty(humeChannel) ? humeChannel : channelCode;
    }

    public static String getChannelPrefix(Context context) {
        String channel2 = getChannel(context);
        if (!TextUtils.isEmpty(channel2)) {
            String[] split = channel2.split("_");
            // The length check matters for input such as "_", which split turns into an empty
            // array and so yields null. "to_unknown" yields "to", and "_abc" yields "".
            if (split.length >= 1) {
                return split[0];
            }
        }
        return null;
    }

    /**
     * The callback runs synchronously on the caller's thread, and a null callback means nothing
     * happens at all.
     */
    public static void requestChannel(Context context, ChannelCallback channelCallback) {
        if (channelCallback != null) {
            channelCallback.onChannelReady(getChannel(context));
        }
    }

    /**
     * Returns the company part of a "company|code" channel string; it stays null when the channel
     * string has a single part.
     */
    public static String getChannelTag(Context context) {
        return ChannelHelper.getChannelCompany(context);
    }

    public interface ChannelInfoListener {
        void onGetAdChannelInfo(String str, String str2, String str3, String str4);
    }

    public interface ChannelCallback {
        void onChannelReady(String str);
    }
}
