/*
 * Gzip-compresses and decompresses whole byte arrays in memory. HttpRequester compresses the
 * encrypted request body and decompresses each response's content before decrypting it.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compress(byte[] data) throws IOException {

        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream(
                4096);
        GZIPOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new GZIPOutputStream(bytesOutputStream);
            zipOutputStream.write(data);
            zipOutputStream.flush();

        } finally {
            // Closing the GZIPOutputStream writes the gzip trailer that flush alone does not. The
            // array is read only after this finally block, so the returned bytes form a complete
            // gzip stream.
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            bytesOutputStream.close();
        }

        return bytesOutputStream.toByteArray();
    }

    /**
     * Input that is not valid gzip, including an empty array, makes GZIPInputStream throw an
     * IOException, which propagates to the caller.
     */
    public static byte[] decompress(byte[] data) throws IOException {

        ByteArrayInputStream byteInputStream = null;
        GZIPInputStream zipInputStream = null;
        byte[] binaryData = null;
        try {
            byteInputStream = new ByteArrayInputStream(data);
            zipInputStream = new GZIPInputStream(byteInputStream);
            // Reads until end of stream, so the whole decompressed payload is held in memory at
            // once.
            binaryData = StreamUtils.readAll(zipInputStream);

        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (byteInputStream != null) {
                byteInputStream.close();
            }
        }

        return binaryData;
    }
}
