/*
 * Contract for the app's image loading. Overloads load a URL or Uri into an ImageView, a TextView
 * or only a listener, with optional placeholder, size or cache choice. Synchronous calls read a
 * bitmap or its disk file. Callbacks use ImgLoadListener, so callers need no image-library types.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.IKeepProguard;

import java.io.File;

public interface ImageProxy extends IKeepProguard{

    void loadImage(Uri uri, ImageView view);

    void loadImage(String url, ImgLoadListener iml);

    void loadImage(String url, ImageView view);

    void loadImage(String url, ImageView view, @DrawableRes int placeholderId);

    void loadImage(String aac, ImageView mThumb, ImgLoadListener listener);

    /**
     * When the flag is true, the view's height follows the image's aspect ratio from its width;
     * otherwise its width follows from its height.
     */
    void loadImage(String url, ImageView imageView, boolean baseWidthOrHeight);

    /**
     * location picks the compound drawable side: 0 left, 1 top, 2 right, 3 bottom.
     */
    void loadImage(String url, TextView textView, int location);

    void loadImage(String url, ImageView imageView, @DrawableRes int placeholderId, ImgLoadListener listener);

    /**
     * 是否使用默认占位图的 option，否则不传 option
     */
    void loadImage(String url, ImageView imageView, ImgLoadListener listener, boolean isCacheOption);


    /**
     * 加载 定义 大小的 bitmap
     */
    Object loadImage(String url, ImageView imageView, int width, int height, ImgLoadListener listener);

    /**
     * 非UI 线程中 调用
     */
    Bitmap loadImageSync(String url);

    /**
     * 加载进度
     */
    void loadImageProgress(String url, ImgLoadListener imgLoadListener, Object progressListener);

    /**
     * 非UI 线程中 调用 如果Bitmap 已经被 Recycle 则 返回null！
     * @param url 从内存 缓存中 获取Bitmap，若获不到再从磁盘缓存中读取！若再获不到才返回null！
     */
    Bitmap _getBitmap(String url);


    void loadImage(String url, ImageView imageView, int width, int height);

    /**
     * @param url URL
     * @return 在磁盘上生成的文件
     */
    File getFile(String url);

}
