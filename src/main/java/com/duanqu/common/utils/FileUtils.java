/*
 * Reads a whole file into a String and writes a String over a file, both as UTF-8, with the stream
 * closed in finally.
 */
package com.duanqu.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text reads and writes (UTF-8) for the SDK's small state files.
 */
public class FileUtils {
    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once, after all bytes are in, so a multi-byte character split between two
            // reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content with data. */
    public static void write(File file, String data) throws IOException {
        // append false truncates any existing content.
        OutputStream out = new FileOutputStream(file, false);
        try {
            // Null data leaves the file empty.
            if (data != null) {
                out.write(data.getBytes("UTF-8"));
            }
        } finally {
            out.close();
        }
    }
}
