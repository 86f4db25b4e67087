package com.ixronix.android.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载，并可把已缓存的 GIF 换成动图显示
 */
public class ImageLoadHelper {

    /**
     * Loading callbacks; override only the ones needed.
     */
    public static abstract class ImageLoadListener extends SimpleImageLoadingListener {
    }

    public static void loadImage(String url, ImageView imageView, ImageLoadListener listener) {
        ImageLoadUtils.loadImage(url, imageView, listener);
    }

    /**
     * When the image at imageUri (already loaded, or a local file) is a GIF, shows it animated in
     * imageView.
     *
     * @param tag the owner whose GIFs clearTag releases
     * @return the GIF drawable now shown, or null when the image is no GIF
     */
    public static GifDrawable setGif(String tag, String imageUri, ImageView imageView) {
        if (imageUri == null || imageView == null) {
            return null;
        }
        File file = imageUri.startsWith("http") ? ImageLoadUtils.getCachedFile(imageUri)
                : new File(imageUri.replace("file://", ""));
        if (file == null || !file.exists()) {
            return null;
        }
        GifDrawable gif = GifUtils.decodeGifFile(file);
        if (gif != null) {
            imageView.setImageDrawable(gif);
            gif.start();
        }
        return gif;
    }

    /**
     * Releases the GIFs loaded for tag through GifUtils.
     */
    public static void clearTag(String tag) {
        GifUtils.releaseTag(tag);
    }
}
