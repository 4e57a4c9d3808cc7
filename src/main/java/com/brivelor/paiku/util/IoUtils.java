/*
 * Copies one stream into another through 2 KB buffers and returns the number of bytes copied.
 */
package com.brivelor.paiku.util;

import com.brivelor.paiku.baselibrary.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    private static final int BUFFER_SIZE = 2 * 1024;

    private IoUtils() {

    }

    /**
     * An immediate -1 read ends the loop, so empty input returns 0. Output is flushed before
     * returning; the finally block closes both buffered wrappers, which also closes the caller's
     * streams, and close errors are only logged so they do not hide an exception from the copy.
     */
    public static int copy(InputStream in, OutputStream out) throws Exception, IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream input = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream output = new BufferedOutputStream(out, BUFFER_SIZE);
        try {
            int l, count = 0;
            while ((l = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
                output.write(buffer, 0, l);
                count += l;
            }
            output.flush();
            return count;
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                Logger.e(e.getMessage());
            }
            try {
                input.close();
            } catch (IOException e) {
                Logger.e(e.getMessage());
            }
        }
    }
}
