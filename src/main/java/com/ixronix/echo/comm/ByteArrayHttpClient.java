package com.ixronix.echo.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bodies (of responses, files) into byte arrays.
 */
public class ByteArrayHttpClient {

    /**
     * All of in, read bufferSize bytes at a time; in is closed afterwards.
     */
    public static byte[] readBytes(InputStream in, int bufferSize) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
