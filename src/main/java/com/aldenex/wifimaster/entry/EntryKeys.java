/*
 * Declares the string keys that identify main-screen entries. The annotation has no elements, so
 * each key is an implicitly public static final String constant, read as EntryKeys.KEY_..., and
 * each value is its constant name in lower case.
 */
package com.aldenex.wifimaster.entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, but the keys are compile-time constant
 * strings, so they are inlined wherever they are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EntryKeys {

    String KEY_MAIN_ENTRY_WIDGET         = "key_main_entry_widget";
    String KEY_MAIN_ENTRY_SPEEDUP        = "key_main_entry_speedup";
    String KEY_MAIN_ENTRY_APP_MANAGER    = "key_main_entry_app_manager";
    String KEY_MAIN_ENTRY_WE_CHAT        = "key_main_entry_we_chat";
    String KEY_MAIN_ENTRY_NETWORK        = "key_main_entry_network";
    String KEY_ENTRY_MAIN_CLEAN          = "key_entry_main_clean";
    String KEY_ENTRY_WIFI_ANTI_RUB       = "key_entry_wifi_anti_rub";
    String KEY_MAIN_ENTRY_DEEP_CLEAN     = "key_main_entry_deep_clean";
    String KEY_MAIN_ENTRY_SHORT_VIDEO    = "key_main_entry_short_video";
    String KEY_ENTRY_SPEED_TEST          = "key_entry_speed_test";
    String KEY_ENTRY_MAIN_OTHER          = "key_entry_main_other";
    String KEY_MAIN_ENTRY_COOLING        = "key_main_entry_cooling";
    String KEY_MAIN_ENTRY_QQ             = "key_main_entry_qq";

}
