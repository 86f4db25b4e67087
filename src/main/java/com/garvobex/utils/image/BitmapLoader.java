package com.garvobex.utils.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ThreadPoolManager;

/**
 * Callback types for bitmaps loaded in the background for danmaku items (avatars, effects), and a
 * loader that keeps the loaded bitmaps in a memory cache by URL.
 */
public class BitmapLoader {

    /** Receives the bitmap loaded for it; source is the object the load was made for. */
    public interface Callback {
        void onBitmapLoaded(Callback source, Bitmap bitmap);

        /** A callback that answers true no longer wants its bitmap; the load is skipped. */
        boolean isCanceled();
    }

    /** Identifies who asked for a load, so a danmaku can tell which bitmap has arrived. */
    public interface Listener {
    }

    /** Holds up to this many bitmaps. */
    private static final int CACHE_ENTRIES = 64;

    private final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_ENTRIES);

    /**
     * Returns the bitmap of url at once when it is cached. Otherwise it is loaded on a pool thread
     * and handed to callback, and null is returned.
     */
    public Bitmap loadBitmap(final String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap cached = cache.get(url);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null && callback.isCanceled()) {
                    return;
                }
                Bitmap bitmap = ImageLoadUtils.loadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                if (callback != null && !callback.isCanceled()) {
                    callback.onBitmapLoaded(callback, bitmap);
                }
            }
        });
        return null;
    }

    /** The bitmaps loaded so far, by URL. */
    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    /** Forgets all cached bitmaps. */
    public void clear() {
        cache.evictAll();
    }
}
