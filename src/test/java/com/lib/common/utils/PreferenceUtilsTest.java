/*
 * Stores values through four static factories for the "cleaner_cache" file. It reads them back
 * both from the raw SharedPreferences of that name and through a fifth factory. This shows that
 * all five reach the same file and that typed reads return what was stored.
 */
package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void valuesPutAreInTheFileAndReadBackByType() {
        PreferenceUtils.getInstance("cleaner_cache").putLong("key_all_clean_size", 3072L);
        PreferenceUtils.with("cleaner_cache").putBoolean("sp_key_has_used_one_key_clean", true);
        PreferenceUtils.of("cleaner_cache").put("sp_key_node_feeds_popup_count", 2);
        PreferenceUtils.getPrefs("cleaner_cache").put("sp_key_node_feeds_popup_time", 1234L);

        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("cleaner_cache", Context.MODE_PRIVATE);
        assertEquals(3072L, file.getLong("key_all_clean_size", 0L));
        assertTrue(file.getBoolean("sp_key_has_used_one_key_clean", false));

        PreferenceUtils again = PreferenceUtils.getPreferences("cleaner_cache");
        assertEquals(3072L, again.getLong("key_all_clean_size"));
        // The generic get returns a boxed value whose type matches the default passed in: an
        // Integer for 0 and a Long for 0L.
        assertEquals(Integer.valueOf(2), again.get("sp_key_node_feeds_popup_count", 0));
        assertEquals(Long.valueOf(1234L), again.get("sp_key_node_feeds_popup_time", 0L));
        // A key never written reads as 0.
        assertEquals(0, again.getInt("absent"));
    }
}
