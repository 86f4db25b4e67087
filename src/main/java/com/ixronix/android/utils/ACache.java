/*
 * Keeps one file per key under the ACache folder of the app's cache directory, the file named by
 * DigestUtils.md5String(key). get hands out one shared instance per directory path, so all callers
 * lock the same object; its public methods are synchronized on it. Text goes through FileHelper,
 * while objects are serialized into a byte array first and then written whole. Putting null
 * removes the key instead of storing anything.
 */
package com.ixronix.android.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的磁盘缓存：每个键一个文件，放在应用缓存目录的 ACache 文件夹下。
 * 可存字符串和可序列化对象。
 */
public class ACache {

    private static final String DIR_NAME = "ACache";

    /**
     * Instances keyed by absolute directory path, guarded by the map's own monitor in get.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        // The folder is made here, once, when the instance is first built for this path.
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        synchronized (sInstances) {
            // Lookup and insert share one synchronized block, so two threads asking at once
            // receive the same instance.
            ACache cache = sInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File file(String key) {
        // Equal keys give the same file, so a put overwrites the previous value, whether it was
        // stored as text or as an object.
        return new File(mDir, DigestUtils.md5String(key));
    }

    public synchronized void put(String key, String value) {
        // A null value deletes any stored file rather than writing one.
        if (value == null) {
            remove(key);
            return;
        }
        FileHelper.writeFile(file(key).getAbsolutePath(), value, false);
    }

    /**
     * The stored text, or null.
     */
    public synchronized String getAsString(String key) {
        return FileHelper.readText(file(key).getAbsolutePath());
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            // Serializing into memory first means the file is not touched when writeObject throws.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bytes);
            oos.writeObject(value);
            oos.flush();
            writeBytes(file(key), bytes.toByteArray());
        } catch (IOException e) {
            // Failures are only logged; the caller is not told.
            Logs.e("ACache", "put " + key + ": " + e);
        } finally {
            closeQuietly(oos);
        }
    }

    /**
     * The stored object, or null when there is none or it cannot be read back.
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        // A missing key returns null before any stream is opened.
        if (!f.isFile()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(readBytes(f)));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logs.e("ACache", "getAsObject " + key + ": " + e);
            return null;
        } finally {
            closeQuietly(ois);
        }
    }

    public synchronized boolean remove(String key) {
        // False both when deletion fails and when the key was never stored.
        return file(key).delete();
    }

    private static void writeBytes(File f, byte[] data) throws IOException {
        // Opening the stream truncates any existing file; close runs in finally even when write
        // throws.
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] readBytes(File f) throws IOException {
        java.io.FileInputStream in = new java.io.FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Used in finally blocks, where a close error must not replace the method's result or
     * exception.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
