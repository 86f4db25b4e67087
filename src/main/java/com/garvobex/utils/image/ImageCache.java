package com.garvobex.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide in-memory cache of decoded bitmaps keyed by url. The size given to the first
 * getInstance call is the number of bitmaps kept; the least recently used go first.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageCache(int maxEntries) {
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, maxEntries));
    }

    public static synchronized ImageCache getInstance(Context context, int maxEntries) {
        if (instance == null) {
            instance = new ImageCache(maxEntries);
        }
        return instance;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }
}
