/*
 * Pins down the shared file helpers the cleaners use: size text, recursive folder size, extension,
 * tree deletion, and the round trip of the rule database's stored fields, using a temporary
 * folder.
 */
package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Rules the junk scans and cleans rest on: sizes shown, folder sizes, deletion, and the rule
 * database's stored fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanFileRulesTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesAreShownInBinaryUnitsWithOneDecimal() {
        assertEquals("0B", FileSizeUtils.formatSize(0));
        assertEquals("1023B", FileSizeUtils.formatSize(1023));
        // 1536 / 1024 = 1.5, so sizes of 1024 and above switch to KB with one decimal.
        assertEquals("1.5KB", FileSizeUtils.formatSize(1536));
        // An exact 120 MiB prints as "120MB", with no ".0".
        assertEquals("120MB", FormatUtils.formatFileSize(120L * 1024 * 1024));
        // 2469606195 / 1073741824 ≈ 2.3, so the value prints as "2.3GB".
        assertEquals("2.3GB", FileUtils.formatSize(2469606195L));
    }

    @Test
    public void folderSizeCountsNestedFilesAndDeleteRemovesTheTree() throws IOException {
        File dir = tmp.newFolder("cache");
        write(new File(dir, "a.tmp"), 100);
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        write(new File(sub, "b.jpg"), 28);

        // 128 = 100 from a.tmp + 28 from b.jpg in the nested folder.
        assertEquals(128, FileUtils.getFolderSize(dir));
        // The extension returned keeps its leading dot.
        assertEquals(".jpg", FileUtils.getExtension(new File(sub, "b.jpg")));
        assertTrue(FileUtils.deleteFile(dir.getPath()));
        assertFalse(dir.exists());
        // A directory that no longer exists has size 0.
        assertEquals(0, FileUtils.getSize(dir));
    }

    @Test
    public void storedFieldsRoundTripAndAWrongKeyFails() throws GeneralSecurityException {
        String key = EncodeUtils.encode("com.all.cleaner".getBytes());
        String stored = CipherUtils.encrypt(key, "/tencent/MicroMsg/cache");
        assertEquals("/tencent/MicroMsg/cache", CipherUtils.decrypt(key, stored));
        assertEquals("微信", EncodeUtils.decode(EncodeUtils.encode("微信".getBytes())));
        try {
            // Decrypting with a key made from other bytes must throw GeneralSecurityException; if
            // it returns, the test fails.
            CipherUtils.decrypt(EncodeUtils.encode("other".getBytes()), stored);
            fail("a wrong key must not decrypt");
        } catch (GeneralSecurityException expected) {
            // RubbishHelper keeps the stored value when this is thrown
        }
    }

    /**
     * Writes the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
