/*
 * Two-level key-value cache: one process-wide instance holds entries in a ConcurrentHashMap and
 * mirrors those with Serializable values to one file per key in the echo_data folder under the app
 * cache directory. add stores in memory, then writes or deletes the key's file; get looks in
 * memory first, falls back to the file and keeps what it finds in memory, and removes the entry
 * from both places once its expiry time has passed. Each entry carries an absolute expiry in epoch
 * milliseconds, and Long.MAX_VALUE means it never expires.
 */
package com.ixronix.echo.data;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps data the screens show before the network answers (lists, the last server answer, the last
 * chosen gift ...) by key, in memory and, for serializable values, in a file under the cache
 * folder so that it survives a restart. An entry can be given a lifetime; after it the entry is
 * gone.
 */
public class EchoDataCacheManager {

    private static final String TAG = "EchoDataCacheManager";
    private static final long FOREVER = Long.MAX_VALUE;

    /**
     * The whole Entry is written to the file, so the expiry time survives a restart along with the
     * value.
     */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final Object value;
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }

        boolean expired() {
            // Strictly greater, so an entry is still returned at exactly expireAt.
            return System.currentTimeMillis() > expireAt;
        }
    }

    private static class Holder {
        /**
         * Created on the first getInstance call; class initialisation makes this creation
         * thread-safe.
         */
        private static final EchoDataCacheManager INSTANCE = new EchoDataCacheManager();
    }

    private final Map<String, Entry> memory = new ConcurrentHashMap<>();

    private EchoDataCacheManager() {
    }

    public static EchoDataCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The folder of the cache files (and of other cached downloads under it).
     */
    public static String getCacheFile() {
        // Checks for the folder and creates it on every call, so a cleared cache directory is
        // rebuilt before the next file access.
        File dir = new File(AppProxy.getApp().getCacheDir(), "echo_data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public void add(String key, Object value) {
        add(key, value, FOREVER);
    }

    /**
     * Keeps value under key for keepMillis milliseconds. A null value removes the entry.
     */
    public void add(String key, Object value, long keepMillis) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        long now = System.currentTimeMillis();
        // Guards against overflow of now + keepMillis: add(key, value) passes FOREVER, which makes
        // the test true and stores FOREVER; with now 1000 and keepMillis 500 the entry expires at
        // 1500; a negative keepMillis gives an entry that the next get removes.
        Entry entry = new Entry(value, keepMillis >= FOREVER - now ? FOREVER : now + keepMillis);
        memory.put(key, entry);
        if (value instanceof Serializable) {
            write(key, entry);
        } else {
            // Deleting the file for a non-serializable value stops an older persisted value under
            // the same key from coming back after a restart.
            fileOf(key).delete();
        }
    }

    /**
     * The value under key, or null when there is none or its lifetime is over.
     */
    public Object get(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = memory.get(key);
        if (entry == null) {
            // On a memory miss the file is tried, and a hit is kept in memory so the next get
            // skips the disk.
            entry = read(key);
            if (entry != null) {
                memory.put(key, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        if (entry.expired()) {
            remove(key);
            return null;
        }
        return entry.value;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, TypeToken<T> type) {
        // The type token only guides inference; the cast is unchecked, so a wrong type shows up as
        // a ClassCastException where the caller uses the result.
        return (T) get(key);
    }

    public <T> T get(String key, Class<T> type) {
        Object value = get(key);
        // A value of another type yields null while the entry itself stays cached.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        memory.remove(key);
        fileOf(key).delete();
    }

    public void clear() {
        memory.clear();
        // Only plain files are deleted; subfolders under the cache folder and their contents stay.
        File[] files = new File(getCacheFile()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    private File fileOf(String key) {
        // The file name is derived from the key by DigestUtils.md5String, so any key text maps to
        // a valid file name.
        return new File(getCacheFile(), DigestUtils.md5String(key));
    }

    private void write(String key, Entry entry) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(entry);
        } catch (IOException e) {
            Logs.e(TAG, "write " + key + ": " + e);
            // A failed write, including a value holding a non-serializable object, deletes the
            // partial file so a later read doesn't pick it up.
            fileOf(key).delete();
        } finally {
            close(out);
        }
    }

    private Entry read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return (Entry) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Logs.e(TAG, "read " + key + ": " + e);
            // An unreadable or foreign file is deleted so it isn't tried again on the next miss.
            file.delete();
            return null;
        } finally {
            close(in);
            close(fileIn);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
