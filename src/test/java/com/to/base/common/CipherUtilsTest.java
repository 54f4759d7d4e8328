/*
 * Checks that CipherUtils.encrypt changes a JSON string and that decrypt with no key argument
 * restores it. It also checks that decrypting with a different key does not return the original
 * text.
 */
package com.to.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {

    private static final String JSON = "{\"appId\":\"a1\",\"payRedpacketInfoBo\":{\"balance\":\"0.30\"}}";

    @Test
    public void storedDataRoundTripsOnlyWithTheKeyItWasEncryptedWith() {
        String stored = CipherUtils.encrypt(JSON);
        assertNotEquals(JSON, stored);
        assertEquals(JSON, CipherUtils.decrypt(stored));
        assertNotEquals(JSON, CipherUtils.decrypt(stored, "other-key"));
    }
}
