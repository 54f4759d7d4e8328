/*
 * Picks which in-app function guide to show next and decides whether a guide may be shown now. It
 * also records each showing and sends analytics events for guide actions. Showings are kept in
 * shared preferences as a comma-joined list of keys plus a counter; the time of the last showing
 * is stored separately. canShow checks those values against limits from AutoAdManager. recordShown
 * updates them after a guide appears, and nextGuideKey reads the list to choose the next one.
 */
package com.aldenex.wifimaster.guide;

import ads.config.AutoAdManager;
import umeng.UmengEventBuilder;

import android.text.TextUtils;

import com.lib.common.utils.LogUtils;
import com.lib.common.utils.PreferenceUtils;
import com.to.base.common.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionGuide {

    public static final String DIALOG_TAG = "FuncGuideDialog";

    /**
     * Order matters: nextGuideKey walks this array from the start, and toGuideId reports each
     * key's position plus one.
     */
    private static final String[] GUIDE_KEYS = new String[]{
        "key_main_entry_cooling",
        "key_main_entry_deep_clean",
        "key_main_entry_speedup",
        "key_entry_speed_test",
        "key_entry_wifi_anti_rub"
    };

    public static void closeGuide(String key) {
        UmengEventBuilder.of("close_function_guide")
            .setFrom(toGuideId(key))
            .send();
    }

    public static void showDetail(String key) {
        UmengEventBuilder.of("show_function_detail")
            .setFrom(toGuideId(key))
            .send();
    }

    public static void clickDetail(String key) {
        UmengEventBuilder.of("click_function_detail")
            .setFrom(toGuideId(key))
            .send();
    }

    public static void showGuide(String key) {
        UmengEventBuilder.of("show_function_guide")
                .setFrom(toGuideId(key))
                .send();
    }

    public static String nextGuideKey(String previousKey) {
        // recordShown always prepends a comma, so a stored ",key_a,key_b" splits into an empty
        // first entry plus the keys. The empty entry matches no guide key.
        String recordSp = SpUtils.getString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");
        List<String> shownGuideKeys;
        if (TextUtils.isEmpty(recordSp)) {
            shownGuideKeys = new ArrayList<>();
        } else {
            String[] ids = recordSp.split(",");
            shownGuideKeys = Arrays.asList(ids);
        }
        LogUtils.d(DIALOG_TAG, shownGuideKeys);
        for (String e : GUIDE_KEYS) {
            // The previous key is skipped even if it was never recorded. With nothing shown and
            // previousKey "key_main_entry_cooling", the result is "key_main_entry_deep_clean".
            if (!shownGuideKeys.contains(e) && !previousKey.equalsIgnoreCase(e)) {
                return e;
            }
        }

        // Once every key has been shown, the record is cleared so the cycle restarts. The fallback
        // still avoids repeating the cooling guide right after itself.
        SpUtils.put("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");
        return GUIDE_KEYS[0].equalsIgnoreCase(previousKey) ? "key_main_entry_speedup" : "key_main_entry_deep_clean";
    }

    private static String toGuideId(String key) {
        // A key not in GUIDE_KEYS gets index -1, so its id is "0"; the first key gets "1".
        return String.valueOf(Arrays.asList(GUIDE_KEYS).indexOf(key) + 1);
    }

    public static void recordShown(String key) {
        String recordSp = SpUtils.getString("SP_KEY_SHOW_FUNC_GUIDE_RECORD", "");
        // Appends rather than rewrites, so the list grows until nextGuideKey clears it after all
        // keys are used.
        SpUtils.put("SP_KEY_SHOW_FUNC_GUIDE_RECORD", recordSp + "," + key);
        LogUtils.d(DIALOG_TAG, recordSp + "," + key);
        final int timesToday = SpUtils.getInt("SP_KEY_SHOW_FUNC_GUIDE_TIMES", 0);
        SpUtils.put("SP_KEY_SHOW_FUNC_GUIDE_TIMES", Integer.valueOf(timesToday + 1));
        PreferenceUtils.with("cleaner_cache")
            .put("SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME", System.currentTimeMillis());
    }

    public static boolean canShow() {
        if (!AutoAdManager.isSwitchOn()) {
            LogUtils.d(DIALOG_TAG,"端内功能引导开关为关，不展示");
            return false;
        }
        final int configTimes = AutoAdManager.getCount();
        final int timesToday = SpUtils.getInt("SP_KEY_SHOW_FUNC_GUIDE_TIMES", 0);
        LogUtils.i(DIALOG_TAG,"当天展示次数", timesToday, "限制展示次数", configTimes);
        // Compares against the stored counter, which recordShown increments; nothing in this class
        // resets it.
        if (timesToday >= configTimes) {
            LogUtils.d(DIALOG_TAG,"端内功能引导今天展示次数已满", timesToday);
            return false;
        }
        final int configInterval = AutoAdManager.getInterval();
        final long lastTime = PreferenceUtils.with("cleaner_cache")
            .getLong("SP_KEY_SHOW_FUNC_GUIDE_LAST_TIME");
        LogUtils.i(DIALOG_TAG,"离上一次展示间隔", System.currentTimeMillis() - lastTime, "展示间隔限制(分钟)", configInterval);
        // The interval is configured in minutes; for example, 30 means the guide is blocked for
        // 1,800,000 ms after the last showing.
        if (System.currentTimeMillis() - lastTime < 60 * 1000 * configInterval) {
            LogUtils.d(DIALOG_TAG,"端内功能引导展示间隔未够", configInterval);
            return false;
        }
        LogUtils.d(DIALOG_TAG, "端内功能引导条件判断通过");
        return true;
    }

    public static void clickGuide(String key, boolean isClick) {
        UmengEventBuilder.of("click_function_guide")
            .setFrom(toGuideId(key))
            .setModel(isClick ? "1" : "2")
            .send();
    }
}
