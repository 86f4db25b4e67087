/*
 * Shows GIFs in ImageViews and tracks which screen tags use which GIF, so that drawables can be
 * recycled when a screen is done. loadImage hands the URL to ImageUtils.displayImage; on
 * completion without an IGifLoad, loadGif checks the file header and plays it as a GifDrawable, or
 * falls back to the decoded bitmap. Decoded GIFs are shared through gifCache, which is keyed by
 * URL and holds soft references, while gifUsers maps each tag to the URLs it loaded.
 * recycleGifsFor recycles a tag's GIFs unless another tag also lists them, and clearGifCache
 * recycles every live cached drawable and empties both tables.
 */
package com.ixronix.echo.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.echo.comm.ByteArrayHttpClient;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GifUtls {

    private static String LOG_TAG = "gifutils";
    private static String DEFAULT_TAG = "GIF_UTILS_DEFAULT_TAG";

    /**
     * Soft references let the garbage collector reclaim drawables; loadGif rebuilds an entry whose
     * referent is gone or recycled.
     */
    static Hashtable<String, SoftReference<GifDrawable>> gifCache = new Hashtable<String, SoftReference<GifDrawable>>();

    /**
     * Maps each tag to the distinct URLs loaded under it; isGifUsedElsewhere reads it.
     */
    static Hashtable<String, ArrayList<String>> gifUsers = new Hashtable<String, ArrayList<String>>();


    /**
     * 加载gif资源
     *
     * @param tag       标示某个地方，如一个fragment，中的栏目一等，用来标示这个加载行为
     * @param url       gif url 或文件路径
     * @param imageView 要显示的ImageView
     */
    public static GifDrawable loadGif(String tag, String url, ImageView imageView) {
        LogUtils.debugWithTag(LOG_TAG, "mCache:" + gifCache.size());
        GifDrawable drawable = null;
        if (url == null) {
            return null;
        }
        try {
            // Reuses a drawable only if the soft reference is still alive and the drawable is not
            // recycled; otherwise the file is decoded again and the entry is overwritten.
            if (gifCache.get(url) != null && gifCache.get(url).get() != null && !gifCache.get(url).get().isRecycled()) {
                drawable = gifCache.get(url).get();
                registerGifUse(tag, url);
            } else {
                File vFile = null;
                // For http URLs the file comes from ImageUtils' cache; loadImage calls this only
                // after ImageUtils reports that the load is complete.
                if (url.startsWith("http")) {
                    vFile = ImageUtils.getCachedFile(url);
                } else {
                    vFile = new File(url.replace("file://", ""));
                }
                LogUtils.verbose(LOG_TAG, vFile + "");
                boolean isGif = isGifFile(vFile);
                LogUtils.verbose(LOG_TAG, vFile + " gif:" + isGif);
                // For a file that is not a GIF, drawable stays null, so loadImage's listener shows
                // the bitmap instead.
                if (isGif) {
                    drawable = new GifDrawable(vFile);
                    gifCache.put(url, new SoftReference(drawable));
                    registerGifUse(tag, url);
                }
            }
            if (null != drawable) {
                imageView.setImageDrawable(drawable);
                drawable.start();
            }
        } catch (Exception e) {

            // Failures are only printed; the method returns null or whatever drawable was obtained
            // before the exception.
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Loads under DEFAULT_TAG; with a non-null loader, the loader receives the result and GIF
     * handling is skipped.
     */
    public static void displayGif(String url, ImageView imageView, IGifLoad loader) {
        loadImage(DEFAULT_TAG, url, imageView, loader);
    }


    public static void loadImage(final String tag, String url, ImageView imageView, final IGifLoad loader) {
        try {
            if (url.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                url = "file://" + url;
            }
        } catch (Exception e) {
        }
        // url may be reassigned above, so it is copied to a final local for the anonymous
        // listener.
        final String urlFinal = url;
        ImageUtils.displayImage(url, imageView,

                new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason e) {
                        if (null != loader) {
                            loader.onLoadFailed(s, view, e);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (loader != null) {
                            loader.onLoadComplete(s, view, bitmap);
                        } else {
                            // Tries the GIF path with the caller's tag; when loadGif returns null,
                            // the decoded bitmap is shown.
                            GifDrawable gif = loadGif(tag, urlFinal, imageView);
                            if (null == gif) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
    }


    /**
     * A URL is listed at most once per tag, but the same URL can be listed under several tags.
     */
    private static void registerGifUse(String tag, String url) {
        ArrayList<String> list = gifUsers.get(tag);
        if (list == null) {
            list = new ArrayList<String>();
            gifUsers.put(tag, list);
        }
        if (!list.contains(url))
            list.add(url);
    }


    /**
     * Scans the lists of all other tags and returns true at the first one that contains url.
     */
    private static boolean isGifUsedElsewhere(String tag, String url) {
        for (Map.Entry<String, ArrayList<String>> entry : gifUsers.entrySet()) {
            if (entry.getKey().equals(tag)) {
                continue;
            }
            ArrayList<String> list = entry.getValue();
            if (ListUtils.isEmpty(list)) {
                continue;
            }
            for (String url1 : list) {
                if (url1 == null) {
                    continue;
                }
                if (url1.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断是否是gif文件
     */
    public static boolean isGifFile(File vFile) {

        // Reads up to 10 KB and checks the first six bytes. A file of 10 bytes or fewer leaves
        // buffer all zero and so gives false, and a failure to open or read also gives false.
        boolean vIsGif = true;
        try {
            byte[] vBuffer = ByteArrayHttpClient.readBytes(new FileInputStream(vFile), 1024 * 10);
            byte buffer[] = new byte[10];
            if (vBuffer.length > 10) {
                for (int i = 0; i < 10; i++) {
                    buffer[i] = vBuffer[i];
                }
            }
            ByteBuffer out = ByteBuffer.wrap(buffer);
            out.rewind();
            // Byte order does not affect the single-byte reads below.
            out.order(ByteOrder.LITTLE_ENDIAN);
            // the first six header bytes start with "GIF" for gif files
            String vGifAscii = "";
            for (int i = 0; i < 6; i++) {
                vGifAscii += (char) readUnsignedByte(out);
            }
            vIsGif = vGifAscii.startsWith("GIF");
            out.clear();

        } catch (Exception e) {
            e.printStackTrace();
            vIsGif = false;
        }
        return vIsGif;
    }

    /**
     * Only recycles: the tag's list and the cache entries stay in place, and loadGif decodes a
     * recycled entry again when it is next requested. Exceptions are swallowed.
     */
    public static void recycleGifsFor(String tag) {

        try {
            ArrayList<String> gifUrls = gifUsers.get(tag);
            if (gifUrls == null) {
                return;
            }

            for (String gifUrl : gifUrls) {
                if (!isGifUsedElsewhere(tag, gifUrl)) {
                    recycleGif(gifUrl);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing when the key is absent, its referent is cleared, or the drawable is already
     * recycled.
     */
    public static void recycleGif(String key) {
        SoftReference<GifDrawable> ref = gifCache.get(key);
        GifDrawable gif = ref != null ? ref.get() : null;
        if (null != gif && !gif.isRecycled()) {
            gif.recycle();
        }
    }

    /**
     * Recycles each live cached drawable, then empties both tables, clearing each tag's list
     * before the map itself is cleared.
     */
    public static void clearGifCache() {
        Iterator<Map.Entry<String, SoftReference<GifDrawable>>> iter = gifCache
                .entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SoftReference<GifDrawable>> entry = (Map.Entry<String, SoftReference<GifDrawable>>) iter
                    .next();
            SoftReference<GifDrawable> val = entry.getValue();
            if (null != val && val.get() != null) {
                GifDrawable dr = val.get();
                dr.recycle();
            }
        }
        gifCache.clear();

        for (Map.Entry<String, ArrayList<String>> entry : gifUsers.entrySet()) {
            ArrayList<String> list = entry.getValue();
            list.clear();
        }
        gifUsers.clear();

    }

    /**
     * Masks the signed byte to the range 0–255.
     */
    private static int readUnsignedByte(ByteBuffer out) {
        return out.get() & 0xff;
    }

    public static interface IGifLoad {
        public void onLoadComplete(final String imageUri, final View view, final Bitmap loadedBitmap);

        public void onLoadFailed(String imageUri, View view, final FailReason failCause);
    }
}
