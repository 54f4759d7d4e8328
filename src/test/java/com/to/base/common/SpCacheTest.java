/*
 * Checks that SpCache values written through getInstance or getSp can be read back through get
 * under the same store name.
 */
package com.to.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpCacheTest {

    @Test
    public void valuesPutAreReadBackThroughANewInstanceOfTheSameName() {
        SpCache.getInstance("sp_name_debug").put("sp_key_debug_server_type", 2);
        SpCache.getInstance("sp_name_debug").putString("sp_key_debug_channel", "test");
        SpCache.getSp("sp_name_action").putBoolean("sp_key_event_purchase", true);

        assertEquals(2, SpCache.get("sp_name_debug").getInt("sp_key_debug_server_type", 0));
        assertEquals("test", SpCache.get("sp_name_debug").getString("sp_key_debug_channel"));
        assertTrue(SpCache.get("sp_name_action").getBoolean("sp_key_event_purchase"));
        // The channel key was written only to sp_name_debug, so reading it from sp_name_action
        // shows the stores keep separate keys and that getString falls back to an empty string.
        assertEquals("", SpCache.get("sp_name_action").getString("sp_key_debug_channel"));
    }
}
