/*
 * Keeps float sample arrays per music id in a static Hashtable, loading each one from the reverb
 * file path given by UgcFileCacheUtils the first time it is asked for. The file helpers store
 * samples as raw bytes through AudioConverter and read them back the same way. saveToFile replaces
 * a file, and appendToFile adds to one. All state is static, so the singleton instance holds
 * nothing of its own.
 */
package com.ixronix.ugc.audio;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public class ReverbCache {

    /**
     * Shared by all callers; getSamples is synchronized on the class, so a lookup and the load
     * that follows it run together as one step.
     */
    private static Map<String, Object> cache = new Hashtable<String, Object>();

    private ReverbCache() {
    }

    /**
     * Lazily created through the holder class; every method is static, so the instance is not
     * needed to use the cache.
     */
    public static ReverbCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * get the reverberation from file
     */
    public static float[] loadFromFile(String filePath) {
        // A missing file or any read or conversion error gives null, and the stream is closed in
        // every case.
        File cacheFile = new File(filePath);
        if (cacheFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(cacheFile);
                float[] samples = AudioConverter.bytesToFloats(readStream(is));
                return samples;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (null != is)
                        is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return null;
    }

    public synchronized static float[] getSamples(String musicId) {
        // A null or empty id returns null without touching the cache.
        if (TextUtils.isEmpty(musicId))
            return null;
        float[] samples = null;
        Object obj = cache.get(musicId);
        if (obj instanceof float[]) {
            samples = (float[]) obj;
        } else {
            String reverbName = UgcFileCacheUtils.getReverbPath(musicId);
            samples = loadFromFile(reverbName);
            // Only successful loads are cached, and Hashtable rejects null values anyway, so a
            // missing file is looked for again on every call.
            if(samples!=null)
                cache.put(musicId, samples); // store the sample in our cache
        }
        return samples;
    }

    /**
     * Reads the whole stream into a byte[]; returns null on error.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        // Reads in 1 KB chunks until read() returns -1; a read error after some data was read
        // still returns null, not a partial array.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        byte[] data = outStream.toByteArray();
        return data;
    }

    /**
     * save the data to the file
     */
    public static boolean saveToFile(float[] data, String filePath) throws IOException {
        byte[] tmp = AudioConverter.floatsToBytes(data);
        File file = new File(filePath);
        // Any old file is deleted first, so the result holds only the new data; the method returns
        // true or throws.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(tmp);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        return true;
    }

    /**
     * Opens the file in append mode, which creates it if absent, and each call adds the converted
     * bytes at the end; I/O errors are logged and ignored.
     */
    public static void appendToFile(float[] data, String filePath, boolean isExist) {
        byte[] tmp = AudioConverter.floatsToBytes(data);

        File file = new File(filePath);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(tmp);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (null != fileOutputStream)
                    fileOutputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Later getSamples calls reload from disk.
     */
    public static void clear() {
        cache.clear();
    }

    private static class InstanceHolder {
        private final static ReverbCache INSTANCE = new ReverbCache();
    }
}
