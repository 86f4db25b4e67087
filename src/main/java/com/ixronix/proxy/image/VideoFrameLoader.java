/*
 * Adds loading of video frames on top of a single shared ImageLoader. The static loadImage helpers
 * turn a video file path into a video_frame URI with VideoFrameDownloader.UriBuilder and pass it
 * to that shared loader. Such URIs load only when the loader's downloader handles that scheme, as
 * VideoFrameDownloader does.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 支持获取视频帧的image loader
 */

public class VideoFrameLoader extends ImageLoader {

    /**
     * The constructor is protected, so callers go through getInstance while subclasses can still
     * be created.
     */
    protected VideoFrameLoader() {
    }

    public static VideoFrameLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The holder class is initialised on the first call to getInstance. JVM class initialisation
     * therefore creates exactly one instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final VideoFrameLoader sInstance = new VideoFrameLoader();
    }

    /**
     * Loads the frame at time 0 as a quality-90 JPEG. The image view is updated only when loading
     * completes, and start, failure and cancel are ignored.
     */
    public static void loadImage(ImageView imageView, String path) {
        String uri = new VideoFrameDownloader.UriBuilder().setFilePath(path)
                .setQuality(90)
                .setFormat("JPEG")
                .build();
        getInstance().loadImage(uri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Uses the builder defaults, which are quality 50, JPEG and time 0. With a view, displayImage
     * binds the result to it. With a null view, the image is only loaded and reported to the
     * listener.
     */
    public static void loadImage(ImageView view, String path, EchoImageLoaderListener listener) {
        String uri = new VideoFrameDownloader.UriBuilder().setFilePath(path).build();
        if (view != null) {
            getInstance().displayImage(uri, view, listener);
        } else {
            getInstance().loadImage(uri, listener);
        }
    }
}
