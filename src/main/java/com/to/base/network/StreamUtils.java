/*
 * Reads an InputStream to its end into a byte array, copying through a 4 KB buffer. GzipUtils uses
 * readAll to collect decompressed data.
 */
package com.to.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    private static final int EOF = -1;

    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * The stream is read to its end but not closed; closing it is the caller's job.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(in, output);
        return output.toByteArray();
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        return copyWithBuffer(input, output, new byte[BUFFER_SIZE]);
    }

    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // A count beyond int range yields -1 instead of a truncated value. readAll ignores this
        // return, so it still gets every byte.
        if (count > Integer.MAX_VALUE) {
            return EOF;
        }

        return (int) count;
    }

    public static long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        // Stops only at end of stream; read may return fewer bytes than the buffer holds, so only
        // n bytes are written each pass.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
