/*
 * Implements ImageProxy on Universal Image Loader. Most loads first normalise the address with
 * resetUrl, then check whether the target ImageView already holds an EchoBitmapDrawable tagged
 * with that URL and skip or short-circuit the load. Otherwise they start a display task with
 * DisplayImageOptions cached per placeholder id and wrap the caller's listener in
 * EchoImageLoaderListener, which tags the result for the next check. The static loader and memory
 * cache are filled by the constructor, so static helpers using them need an instance first.
 * LibImageLoader must already have set the placeholder and tag ids.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.EchoBitmapDisplayer.EchoBitmapDrawable;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ImageProxyImp implements ImageProxy {

    private static final String TAG = "ImageLoadUtils_";

    /**
     * Fixed options without placeholder or Echo displayer, used only by loadImageProgress; RGB_565
     * stores two bytes per pixel instead of four.
     */
    private static DisplayImageOptions IMAGE_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    private static ImageLoader imageWorker;

    @DrawableRes
    public static int PLACEHOLDER;

    @DrawableRes
    public static int PLACEHOLDER_ROUND;

    @DrawableRes
    public static int PLACEHOLDER_LAN;

    /**
     * View tag key where getLoadedBitmap looks for an EchoBitmapDrawable when the ImageView's own
     * drawable is not one.
     */
    public static int tagResId;

    /**
     * Option cache keyed by placeholder resource id, filled lazily by getOption.
     */
    private static Map<Integer, DisplayImageOptions> options = new Hashtable<>();
    private static MemoryCache mImageCache;

    static synchronized void init(int placeholderId) {
        DisplayImageOptions defaultOption = options.get(placeholderId);
        if (defaultOption != null) {
            return;
        }
        getOption(placeholderId);
    }


    public ImageProxyImp() {
        imageWorker = ImageLoader.getInstance();
        mImageCache = imageWorker.getMemoryCache();
    }


    @Override
    public Bitmap loadImageSync(String url) {
        return imageWorker.loadImageSync(url);
    }

    @Override
    public void loadImage(Uri uri, ImageView view) {
        // Dispatches on scheme. http and https (both start with "http") and file URIs go through
        // the string loader. android-scheme URIs are applied by DrawableUtils, and any other
        // scheme does nothing.
        if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("file")) {
            loadImage(uri.toString(), view);
        } else if (uri.getScheme().startsWith("android")) {
            DrawableUtils.setBackgroundFromUri(view, uri);
        }
    }

    @Override
    public void loadImage(String url, ImgLoadListener iml) {
        // No view is given, so a null target size falls back to the library's configured maximum,
        // and the bitmap only reaches the listener.
        imageWorker.loadImage(url, null, getOption(PLACEHOLDER), new EchoImageLoaderListener(iml));
    }

    @Override
    public void loadImage(String url, ImageView view) {
        loadImage(url, view, PLACEHOLDER);
    }

    @Override
    public void loadImage(final String url, final ImageView view, @DrawableRes int placeholderId) {
        final String finalUrl = resetUrl(url);

        // Returns at once when the view already shows an EchoBitmapDrawable for this exact
        // normalised URL.
        if (isLoaded(view, finalUrl)) {
            return;
        }
        init(placeholderId);

        imageWorker.displayImage(finalUrl, view, getOption(placeholderId), new EchoImageLoaderListener());
    }

    @Override
    public void loadImage(String url, ImageView view, ImgLoadListener listener) {
        loadImage(url, view, PLACEHOLDER, listener);
    }

    @Override
    public void loadImage(final String url, final ImageView imageView, final boolean baseWidthOrHeight) {
        // Resizes the view after load to keep the bitmap's aspect ratio. Example: a view 300 wide
        // and a 200x100 bitmap with baseWidthOrHeight true give height (int)(300 * 0.5) = 150.
        loadImage(url, imageView, new ImgLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Object failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                if (baseWidthOrHeight) {
                    view.getLayoutParams().height = (int) (view.getWidth() * (1.0f * height / width));
                } else {
                    view.getLayoutParams().width = (int) (view.getHeight() * (1.0f * width / height));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void loadImage(String url, TextView textView, final int location) {
        final TextView finalTextView = textView;
        // Uses the singleton with default options, so no placeholder or URL normalisation applies
        // here.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                // The icon is a square one third of the text view's current height: a
                // 90-pixel-high view gets bounds 0,0,30,30. setCompoundDrawables needs these
                // explicit bounds.
                drawable.setBounds(0, 0, finalTextView.getHeight() / 3, finalTextView.getHeight() / 3);
                if (drawable != null) {
                    // Each case sets all four sides, so the other sides are cleared; a location
                    // outside 0 to 3 leaves the view unchanged.
                    switch (location) {
                        case 0:
                            finalTextView.setCompoundDrawables(drawable, null, null, null);
                            break;
                        case 1:
                            finalTextView.setCompoundDrawables(null, drawable, null, null);
                            break;
                        case 2:
                            finalTextView.setCompoundDrawables(null, null, drawable, null);
                            break;
                        case 3:
                            finalTextView.setCompoundDrawables(null, null, null, drawable);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void loadImage(String url, final ImageView imageView, @DrawableRes int placeholderId, ImgLoadListener iml) {
        long temp = System.currentTimeMillis();
        final String finalUrl = resetUrl(url);


        // On a hit, the listener is told the load is complete synchronously on the caller's
        // thread, and no display task starts.
        Bitmap loadedBitmap = getLoadedBitmap(imageView, finalUrl);

        Logs.timeConsuming("ImageLoadUtils_loadImage getLoadedBitmap", temp);

        if (loadedBitmap != null) {
            if (iml != null) {
                iml.onLoadingComplete(finalUrl, imageView, loadedBitmap);
            }
            return;
        }

        DisplayImageOptions option = getOption(placeholderId);

        Logs.timeConsuming("ImageLoadUtils_loadImage getOption", temp);

        imageWorker.displayImage(finalUrl, imageView, option, new EchoImageLoaderListener(iml));

        Logs.timeConsuming("ImageLoadUtils_loadImage displayImage***********************", temp);


    }

    @Override
    public void loadImage(String url, final ImageView imageView, ImgLoadListener iml, boolean isCacheOption) {
        final String finalUrl = resetUrl(url);

        Bitmap loadedBitmap = getLoadedBitmap(imageView, finalUrl);

        if (loadedBitmap != null) {
            if (iml != null) {
                iml.onLoadingComplete(finalUrl, imageView, loadedBitmap);
            }
            return;
        }

        // With isCacheOption false, null options make the library use its configured defaults,
        // without the placeholder or the Echo displayer. The Echo listener still tags the view on
        // completion.
        DisplayImageOptions option = isCacheOption ? getOption(PLACEHOLDER) : null;

        imageWorker.displayImage(finalUrl, imageView, option, new EchoImageLoaderListener(iml));
    }

    /**
     * Returns the ImageAware actually used, so callers can later pass it to cancel(ImageAware).
     */
    @Override
    public ImageAware loadImage(String url, ImageView imageView, int width, int height, ImgLoadListener iml) {
        final String tag = resetUrl(url);
        ImageAware builder;

        // With a view, ImageViewSizeAware reports the requested size to the loader in place of the
        // measured one. Without a view, a NonViewAware of that size with CROP scaling is the
        // target, and the bitmap only reaches the listener.
        if (imageView != null) {
            builder = new ImageViewSizeAware(imageView);
            ((ImageViewSizeAware) builder).setSize(width, height);
        } else {
            ImageSize o = new ImageSize(width, height);
            builder = new NonViewAware(o, ViewScaleType.CROP);
        }


        // A NonViewAware wraps no view, so getLoadedBitmap finds nothing and loading proceeds.
        if (isLoaded(builder.getWrappedView(), tag)) {
            return builder;
        }

        imageWorker.displayImage(tag, builder, getOption(PLACEHOLDER), new EchoImageLoaderListener(iml));


        return builder;
    }

    @Override
    public void loadImageProgress(String url, ImgLoadListener iml, Object progressListener) {
        // A null url returns before normalisation; the target size is the screen size from
        // ViewUtils.
        if (url == null) {
            return;
        }
        url = resetUrl(url);

        ImageSize o = new ImageSize(ViewUtils.getWidth(), ViewUtils.getHeight());

        // progressListener must be an ImageLoadingProgressListener or null, or the cast throws
        // ClassCastException.
        imageWorker.loadImage(url, o, IMAGE_DISPLAY_OPTIONS, new EchoImageLoaderListener(iml),
                (ImageLoadingProgressListener) progressListener);
    }

    @Override
    public void loadImage(String url, ImageView view, int width, int height) {
        final String finalUrl = resetUrl(url);

        if (isLoaded(view, finalUrl)) {
            return;
        }
        init(PLACEHOLDER);
        loadImage(finalUrl, view, width, height, new ImgLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Object failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * ImageViewAware with overridable size: a positive width or height wins, and zero or less
     * falls back to the view's own value. Example: setSize(200, 0) reports width 200 and the
     * view's height.
     */
    public static class ImageViewSizeAware extends ImageViewAware {

        private int width;
        private int height;

        public ImageViewSizeAware(ImageView imageView) {
            super(imageView);
        }

        public ImageViewSizeAware(ImageView imageView, boolean checkActualViewSize) {
            super(imageView, checkActualViewSize);
        }


        @Override
        public int getWidth() {
            return width > 0 ? width : super.getWidth();
        }

        @Override
        public int getHeight() {
            return height > 0 ? height : super.getHeight();
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSize(int width, int height) {
            setWidth(width);
            setHeight(height);
        }
    }

    private static boolean isLoaded(View view, String url) {
        Bitmap bitmap = getLoadedBitmap(view, url);
        return bitmap != null;
    }

    /**
     * Checks only ImageViews: first their drawable, then the drawable stored under tagResId. A
     * bitmap counts only when that EchoBitmapDrawable's URL equals url and its bitmap exists and
     * is not recycled. A null url, a non-ImageView view or any mismatch gives null.
     */
    private static Bitmap getLoadedBitmap(View view, String url) {
        Bitmap bitmap = null;
        if (url == null) {
            return null;
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            EchoBitmapDrawable imageViewDrawable = null;
            if (imageView.getDrawable() instanceof EchoBitmapDrawable) {
                imageViewDrawable = (EchoBitmapDrawable) imageView.getDrawable();
            } else {
                if (view.getTag(tagResId) instanceof EchoBitmapDrawable) {
                    imageViewDrawable = (EchoBitmapDrawable) view.getTag(tagResId);
                }
            }

            Bitmap imageViewBitmap = null;
            if (imageViewDrawable != null) {
                imageViewBitmap = imageViewDrawable.getBitmap();
                if (url.equals(imageViewDrawable.getUrl())
                        && imageViewBitmap != null && !imageViewBitmap.isRecycled()) {
                    bitmap = imageViewBitmap;
                }
            }


        }
        return bitmap;
    }

    /**
     * Built on first request per placeholder id. The placeholder shows while loading, for an empty
     * URI and on failure. Results are cached in memory and on disk, EXIF orientation is applied,
     * and EchoBitmapDisplayer wraps the bitmap.
     */
    public static DisplayImageOptions getOption(int placeholderId) {
        DisplayImageOptions defaultOption = options.get(placeholderId);

        if (defaultOption == null) {
            defaultOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholderId)
                    .showImageForEmptyUri(placeholderId)
                    .showImageOnFail(placeholderId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new EchoBitmapDisplayer())
                    .build();
            options.put(placeholderId, defaultOption);
        }

        return options.get(placeholderId);
    }

    public static MemoryCache getCache() {
        return mImageCache;
    }

    public static DiskCache getDiskCache() {
        return imageWorker.getDiskCache();
    }

    /**
     * Returns false rather than throwing when clear fails, including a NullPointerException when
     * no instance has set mImageCache yet.
     */
    public static boolean clearMemoryCache() {
        boolean isSuccess = false;

        try {
            mImageCache.clear();
            isSuccess = true;
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }

        return isSuccess;
    }

    /**
     * Runs _getBitmap through ImageManager on a ThreadPoolManager thread and delivers on the
     * Android main thread, emitting null when nothing is found.
     */
    public static Observable<Bitmap> getBitmap(final String url) {
        return ThreadPoolManager.<Bitmap>executeRx(new ThreadPoolManager.RxRunnable() {
            @Override
            public void run() {
                subscriber.onNext(ImageManager.getInstance()._getBitmap(url));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Bitmap _getBitmap(String url) {
        // Memory is checked first, and any non-recycled bitmap cached for the URI under any size
        // key is returned. Otherwise the disk cache file is decoded and stored in memory under a
        // key built from its decoded width and height, so the next call hits memory. It returns
        // null if neither cache yields a bitmap.
        if (url == null) {
            return null;
        }

        Bitmap bitmap = null;
        boolean isExist = false;

        url = resetUrl(url);

        if (getCache() != null) {

            List<Bitmap> keys = MemoryCacheUtils.findCachedBitmapsForImageUri(url, getCache());
            if (keys != null) {
                for (Bitmap key : keys) {
                    if (key != null && !key.isRecycled()) {
                        isExist = true;
                        bitmap = key;
                        break;
                    }
                }
            }
        }

        if (!isExist || (bitmap != null && bitmap.isRecycled())) {
            File file = getDiskCache().get(url);
            if (file != null && file.exists()) {

                bitmap = BitmapUtils.decodeFile(file.getPath(), 0);
                if (bitmap != null) {
                    String key = MemoryCacheUtils.generateKey(url, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                    getCache().put(key, bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    public File getFile(String url) {
        final String finalUrl = resetUrl(url);
        // The disk cache may return null or a file that does not exist, so callers check both as
        // _getBitmap does.
        return imageWorker.getDiskCache().get(finalUrl);
    }

    private static String resetUrl(String url) {
        String finalUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http://") && !url.contains("https://") && !url.startsWith("file://")) {
                finalUrl = "file://" + url;
            }
        }
        return finalUrl;
    }

    /**
     * Copies into a mutable ARGB_8888 bitmap and caches the copy under the key for url and this
     * size, replacing whatever that key held.
     */
    public static Bitmap reCreateBitmap(final String url, final Bitmap bitmap, ImageSize options) {
        Bitmap reBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        getCache().put(MemoryCacheUtils.generateKey(url, options), reBitmap);
        return reBitmap;
    }


    /**
     * Both cancel overloads stop a pending display for the target and need an instance constructed
     * first.
     */
    public static void cancel(ImageView o) {
        imageWorker.cancelDisplayTask(o);
    }
    public static void cancel(ImageAware o) {
        imageWorker.cancelDisplayTask(o);
    }
}
