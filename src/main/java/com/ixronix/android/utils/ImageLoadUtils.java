package com.ixronix.android.utils;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.proxy.image.ImageProxy;
import com.ixronix.proxy.image.ImageProxyImp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片加载的静态入口，基于共享的 Universal Image Loader（ImageProxyImp 的选项与占位图）。
 * 在 ImageLoader 初始化（AppInitializer.initImageLoader）之前调用时不加载任何图片。
 */
public class ImageLoadUtils {

    private static final String TAG = "ImageLoadUtils";

    private static ImageProxy sProxy;

    /**
     * The shared loader's proxy, created on first use; null while the loader is not set up.
     */
    private static synchronized ImageProxy proxy() {
        if (!ImageLoader.getInstance().isInited()) {
            Logs.w(TAG, "ImageLoader is not initialised, image not loaded");
            return null;
        }
        if (sProxy == null) {
            sProxy = new ImageProxyImp();
        }
        return sProxy;
    }

    private static ImageLoader loader() {
        return proxy() == null ? null : ImageLoader.getInstance();
    }

    /**
     * Paths without a scheme are local files.
     */
    private static String fullUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")
                && !url.startsWith("file://") && !url.startsWith("drawable://") && !url.startsWith("assets://")
                && !url.startsWith("content://")) {
            return "file://" + url;
        }
        return url;
    }

    // ------------------------------------------------------------------ into image views

    /**
     * Shows the image with the default placeholder.
     */
    public static void loadImage(String url, ImageView imageView) {
        ImageProxy p = proxy();
        if (p != null) {
            p.loadImage(url, imageView);
        }
    }

    /**
     * Shows the image, with placeholderId while loading and on failure.
     */
    public static void loadImage(String url, ImageView imageView, @DrawableRes int placeholderId) {
        ImageProxy p = proxy();
        if (p != null) {
            p.loadImage(url, imageView, placeholderId);
        }
    }

    /**
     * Shows the image and resizes the view to its aspect ratio: true keeps the view's width and
     * sets the height, false keeps the height and sets the width.
     */
    public static void loadImage(String url, ImageView imageView, boolean baseWidthOrHeight) {
        ImageProxy p = proxy();
        if (p != null) {
            p.loadImage(url, imageView, baseWidthOrHeight);
        }
    }

    /**
     * Shows the image with the default placeholder and reports progress to listener.
     */
    public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        loadImage(url, imageView, ImageProxyImp.PLACEHOLDER, listener);
    }

    public static void loadImage(String url, ImageView imageView, @DrawableRes int placeholderId,
                                 ImageLoadingListener listener) {
        ImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(fullUrl(url), imageView, ImageProxyImp.getOption(placeholderId), listener);
        }
    }

    /**
     * Decodes at the given size. With a null view nothing is shown and only listener receives
     * the bitmap. The returned target can be passed to ImageProxyImp.cancel.
     */
    public static ImageAware loadImage(String url, ImageView imageView, int width, int height,
                                       ImageLoadingListener listener) {
        ImageAware aware;
        if (imageView != null) {
            ImageProxyImp.ImageViewSizeAware sizeAware = new ImageProxyImp.ImageViewSizeAware(imageView);
            sizeAware.setSize(width, height);
            aware = sizeAware;
        } else {
            aware = new NonViewAware(new ImageSize(width, height), ViewScaleType.CROP);
        }
        ImageLoader loader = loader();
        if (loader != null) {
            loader.displayImage(fullUrl(url), aware, ImageProxyImp.getOption(ImageProxyImp.PLACEHOLDER), listener);
        }
        return aware;
    }

    /**
     * Shows the image decoded at the given size instead of the view's size.
     */
    public static void loadImageWithSize(String url, ImageView imageView, int width, int height) {
        ImageProxy p = proxy();
        if (p != null) {
            p.loadImage(url, imageView, width, height);
        }
    }

    // ------------------------------------------------------------------ without a view

    /**
     * Loads the image for listener only.
     */
    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader loader = loader();
        if (loader != null) {
            loader.loadImage(fullUrl(url), ImageProxyImp.getOption(ImageProxyImp.PLACEHOLDER), listener);
        }
    }

    /**
     * Loads the image at screen size at most, reporting download progress.
     */
    public static void loadImageWithProgress(String url, ImageLoadingListener listener,
                                             ImageLoadingProgressListener progressListener) {
        ImageLoader loader = loader();
        if (loader != null && url != null) {
            loader.loadImage(fullUrl(url), new ImageSize(ViewUtils.getWidth(), ViewUtils.getHeight()),
                    ImageProxyImp.getOption(ImageProxyImp.PLACEHOLDER), listener, progressListener);
        }
    }

    /**
     * Loads the bitmap on the calling thread (not the main thread); null on failure.
     */
    public static Bitmap loadBitmap(String url) {
        ImageLoader loader = loader();
        if (loader == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return loader.loadImageSync(fullUrl(url));
    }

    /**
     * Sets the image as a compound drawable of textView: location 0 left, 1 top, 2 right,
     * 3 bottom.
     */
    public static void loadCompoundDrawable(String url, TextView textView, int location) {
        ImageProxy p = proxy();
        if (p != null && textView != null && !TextUtils.isEmpty(url)) {
            p.loadImage(url, textView, location);
        }
    }

    // ------------------------------------------------------------------ disk cache

    /**
     * The disk cache file of a loaded url, or null when it is not cached.
     */
    public static File getCachedFile(String url) {
        ImageLoader loader = loader();
        if (loader == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File file = DiskCacheUtils.findInCache(fullUrl(url), loader.getDiskCache());
        return file != null && file.exists() ? file : null;
    }
}
