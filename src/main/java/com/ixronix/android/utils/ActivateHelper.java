/*
 * Reads a bounded prefix of a stream into a byte array, closing the stream afterwards.
 */
package com.ixronix.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取流的开头部分
 */
public class ActivateHelper {

    /**
     * Reads at most max bytes from the stream and closes it.
     */
    public static byte[] readBytes(InputStream in, int max) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(max, 8192));
            byte[] buffer = new byte[Math.min(max, 8192)];
            int left = max;
            int n;
            // Each read asks for at most left bytes: max 10000 reads up to 8192, then at most
            // 1808; max 0 skips the loop and returns an empty array.
            while (left > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, n);
                left -= n;
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
