/*
 * Keeps popup throttling state in the "cleaner_cache" preference store: the last popup time, the
 * total popups shown, and a trigger counter. Every method is static and package-private, and all
 * of them share the one store that is loaded when the class is initialised.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import com.lib.common.utils.PreferenceUtils;

/**
 * 节流控制
 */
public class PopupPrefs {

    private static PreferenceUtils prefs;

    static {
        prefs = PreferenceUtils.getInstance("cleaner_cache");
    }

    /**
     * 标记弹窗弹出
     */
    static void recordPopupShown() {
        // The timestamp is written before the count. The count update reads and then writes
        // without locking, so concurrent callers could both write the same count.
        prefs.put("sp_key_node_feeds_popup_time", System.currentTimeMillis());
        int count = getPopupCount();
        prefs.put("sp_key_node_feeds_popup_count", count + 1);
    }

    /**
     * 累加触发次数
     */
    static void increaseTriggerCount() {
        int triggerCount = getTriggerCount();
        prefs.put("sp_key_node_feeds_popup_trigger_count", triggerCount + 1);
    }

    static int getTriggerCount() {
        // Returns 0 until the first increase, and again after resetTriggerCount.
        return prefs.get("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static void resetTriggerCount() {
        prefs.put("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static long getLastPopupTime() {
        return prefs.get("sp_key_node_feeds_popup_time", 0L);
    }

    static int getPopupCount() {
        return prefs.get("sp_key_node_feeds_popup_count", 0);
    }

}
