package com.garvobex.utils.image;

import android.graphics.Bitmap;

/**
 * Callback types for bitmaps loaded in the background for danmaku items (avatars, effects).
 */
public class BitmapLoader {

    /** Receives the bitmap loaded for it; source is the object the load was made for. */
    public interface Callback {
        void onBitmapLoaded(Callback source, Bitmap bitmap);
    }

    /** Identifies who asked for a load, so a danmaku can tell which bitmap has arrived. */
    public interface Listener {
    }
}
