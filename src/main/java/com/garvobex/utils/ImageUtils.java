package com.garvobex.utils;

import android.widget.ImageView;

import com.ixronix.proxy.image.ImageProxyImp;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Image loading of the old library, on the app's image loader (Universal Image Loader, set up by
 * LibImageLoader). Plain loads go through com.ixronix.android.utils.ImageLoadUtils like the rest of
 * the app; loads with a listener use the loader directly with the app's display options.
 */
public class ImageUtils {

    public static void loadImage(String url, ImageView imageView, int placeholderRes) {
        com.ixronix.android.utils.ImageLoadUtils.loadImage(url, imageView, placeholderRes);
    }

    public static void load(String url, ImageView imageView, int placeholderRes) {
        loadImage(url, imageView, placeholderRes);
    }

    public static void display(String url, ImageView imageView, int placeholderRes) {
        loadImage(url, imageView, placeholderRes);
    }

    /** Shows the image with the default placeholder and reports the load to the listener. */
    public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView,
                ImageProxyImp.getOption(ImageProxyImp.PLACEHOLDER), listener);
    }

    /** Loads the bitmap without a view; only the listener receives it. */
    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, ImageProxyImp.getOption(ImageProxyImp.PLACEHOLDER), listener);
    }

    /** Stops a pending load into the view. */
    public static void cancelDisplay(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    /** The downloaded file of the url in the disk cache, or null when it is not cached. */
    public static File getCachedFile(String url) {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        File file = cache == null ? null : cache.get(url);
        return file != null && file.exists() ? file : null;
    }

    public static File getCacheFile(String url) {
        return getCachedFile(url);
    }
}
