/*
 * Bridges Universal Image Loader callbacks to the app's own ImgLoadListener, which may be null.
 * Start, failure and cancel events are forwarded directly. Completion is reposted through
 * APPConfig.post: there the loaded bitmap is wrapped in an EchoBitmapDrawable tagged with its URL
 * and put on the view before the wrapped listener is told. ImageProxyImp compares that URL tag to
 * skip reloading an image already shown.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.proxy.image.EchoBitmapDisplayer.EchoBitmapDrawable;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class EchoImageLoaderListener implements ImageLoadingListener {

    /**
     * Optional app-level callback; it is null with the no-argument constructor, and every forward
     * checks it first.
     */
    ImgLoadListener mImageLoadingListener;

    public EchoImageLoaderListener() {
    }

    public EchoImageLoaderListener(ImgLoadListener listener) {
        mImageLoadingListener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (mImageLoadingListener != null) {
            mImageLoadingListener.onLoadingStarted(imageUri, view);
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (mImageLoadingListener != null) {
            mImageLoadingListener.onLoadingFailed(imageUri, view, failReason);
        }
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        APPConfig.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    if (loadedImage != null) {
                        EchoBitmapDrawable drawable = new EchoBitmapDrawable(loadedImage);
                        // Storing the URL lets a later request for the same address reuse this
                        // drawable instead of loading again. ImageViews get it as their image,
                        // while other views get it as their background.
                        drawable.setUrl(imageUri);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageDrawable(drawable);
                        } else {
                            view.setBackgroundDrawable(drawable);
                        }
                    }
                }

                if (mImageLoadingListener != null) {
                    mImageLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }
        });
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (mImageLoadingListener != null) {
            mImageLoadingListener.onLoadingCancelled(imageUri, view);
        }
    }
}
