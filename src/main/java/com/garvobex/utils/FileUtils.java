package com.garvobex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy, append-merge and delete helpers for recordings and downloads.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /** Copies src over dst, creating dst's folder when needed. */
    public static void copyFile(String src, String dst) throws IOException {
        writeStream(new FileInputStream(src), new File(dst));
    }

    /** Writes the whole stream into the file (replacing it) and closes the stream. */
    public static void writeStream(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes first followed by second into out; out must be a third file. */
    public static void merge(String first, String second, String out) throws IOException {
        File outFile = new File(out);
        OutputStream os = new FileOutputStream(outFile);
        try {
            appendFile(first, os);
            appendFile(second, os);
        } finally {
            closeQuietly(os);
        }
    }

    /** Deletes name inside dir, a whole folder included. */
    public static boolean delete(String dir, String name) {
        return deleteRecursively(new File(dir, name));
    }

    /** Deletes the file at path; a relative path names a file of the app's private files folder. */
    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isAbsolute() && context != null) {
            file = context.getFileStreamPath(path);
        }
        return deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static void appendFile(String path, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
