/*
 * An inline emoji image span whose picture comes from a bitmap, a drawable, a resource id or a
 * Uri. getDrawable resolves the image on each call in this order: a given drawable, a local Uri,
 * then an http Uri through the cache provider, a stored file or a background download, and a
 * resource id when there is neither a drawable nor a Uri. A placeholder shows until a download
 * finishes. The load callback from EmojiManager is kept so the caller can re-add a copy of the
 * span when the image arrives. Bounds come from the set height and the bitmap's aspect ratio,
 * enlarged by half, with a small left inset.
 */
package com.ixronix.android.ui.widget.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.View;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.res.R;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImgLoadListener;

import java.io.File;

public class EmojiSpan extends DynamicDrawableSpan {

    /**
     * Target height in pixels; 0 means the image's own height is used.
     */
    float height;
    /**
     * Added to both the left and right bounds, so the image shifts right by this amount without
     * shrinking.
     */
    private int padding = ViewUtils.dp2Px(2);

    private Uri uri;
    private Context context;
    private String url;
    private int resId;
    private Drawable drawable;
    /**
     * Notified once when a remote image finishes loading. It is cleared when the image was already
     * available, and when a load fails or is cancelled.
     */
    OnEmojiLoadedListener loadCallback;

    public EmojiSpan(Context context, Bitmap bitmap) {
        this(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    /**
     * Bounds are set to the bitmap's size, with an unknown size of -1 clamped to 0.
     */
    public EmojiSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;

        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }


        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
    }

    public EmojiSpan(Drawable drawable) {
        this(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public EmojiSpan(Drawable drawable, int verticalAlignment) {
        super(verticalAlignment);
        this.drawable = drawable;
    }

    public EmojiSpan(Drawable drawable, String url) {
        this(drawable, url, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public EmojiSpan(Drawable drawable, String url, int verticalAlignment) {
        super(verticalAlignment);
        this.drawable = drawable;
        this.url = url;
    }

    public EmojiSpan(Context context, Uri uri) {
        this(context, uri, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    /**
     * The Uri's string form becomes the url returned by getUrl.
     */
    public EmojiSpan(Context context, Uri uri, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;
        this.uri = uri;
        this.url = uri.toString();
    }

    public EmojiSpan(Context context, @DrawableRes int resourceId) {
        this(context, resourceId, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public EmojiSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;
        this.resId = resourceId;
    }

    public EmojiSpan setHeight(float height) {
        this.height = height;
        return this;
    }

    @Override
    public Drawable getDrawable() {
        Drawable result = null;
        // Stays true unless a download had to start; in that case the callback must outlive this
        // call.
        boolean loaded = true;

        if (drawable != null) {
            result = drawable;
        } else if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme.startsWith("file") || scheme.startsWith("content") || scheme.startsWith("android.resource")) {
                // Load all local images
                result = DrawableUtils.loadDrawableFromUri(context, uri, true);
            } else if (scheme.startsWith("http")) {
                // load from cache
                Bitmap bitmap = APPConfig.getObject(EmojiImageProvider.class).loadBitmap(uri.toString());

                // On a cache miss, a stored effect image file is tried first and then the image
                // manager's file cache.
                if (bitmap != null) {
                    result = new BitmapDrawable(bitmap);
                } else {
                    File file = new File(FilePathManager.getEffectImage(uri.toString()));
                    if (!file.exists()) {
                        file = ImageManager.getInstance().getFile(uri.toString());
                    }

                    // With no file available, a download starts and a placeholder is returned.
                    if (file == null) {

                        loadImage2(uri.toString());

                        loaded = false;

                        result = DrawableUtils.loadDrawableRes(context, R.drawable.img_loading_placeholder, true);
                    } else {
                        result = DrawableUtils.loadDrawableFromUri(context,
                            Uri.parse(file.getAbsolutePath()), true);
                    }

                }
            }
        } else {
            // Resource-id branch; any exception is logged and the method returns null.
            try {
                result = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
            } catch (Exception e) {
                Log.e("sms", "Unable to find resource: " + resId);
            }
        }

        if (result != null) {
            // Example: height 40 and a 60 by 30 bitmap give ratio 2 and width 80. Scaling by 1.5
            // gives 120 by 60, drawn from x = padding to 120 + padding.
            int resultHeight = this.height == 0 ? result.getIntrinsicHeight() : (int) this.height;
            int resultWidth;

            if (result instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                if (bitmap != null && bitmap.getHeight() != 0) {
                    float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
                    resultWidth = (int) (resultHeight * ratio);
                } else {
                    resultWidth = resultHeight;
                }
            } else {
                resultWidth = resultHeight;
            }

            float scaleRatio = 1.5f;
            int scaledResultHeight = (int) (resultHeight * scaleRatio);
            int scaledResultWidth = (int) (resultWidth * scaleRatio);

            result.setBounds(padding, 0, scaledResultWidth + padding, scaledResultHeight);
        }
        // Drops the callback once a real image is returned, so a download started by an earlier
        // call cannot fire it later.
        if (loaded) {
            loadCallback = null;
        }
        return result;
    }

    /**
     * Only a completed load fires loadCallback, and completion, failure and cancellation all clear
     * it, so it fires at most once.
     */
    private void loadImage2(String url) {
        ImageManager.getInstance().loadImage(url,
            new ImgLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, Object failReason) {

                    loadCallback = null;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                        loadCallback = null;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    loadCallback = null;
                }
            });
    }

    public String getUrl() {
        return url;
    }

    public void setLoadCallback(OnEmojiLoadedListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    public interface OnEmojiLoadedListener {
        void onLoaded();
    }

    /**
     * Copies only the context, Uri and height. The copy resolves its image again when drawn and
     * carries no load callback.
     */
    public EmojiSpan copy() {
        EmojiSpan span = new EmojiSpan(context, uri);
        span.setHeight(height);
        return span;
    }
}
