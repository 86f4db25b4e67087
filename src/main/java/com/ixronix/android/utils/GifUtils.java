/*
 * Loads GIF images into ImageViews through RxJava, decodes them from local or cached files, and
 * keeps decoded drawables in a soft-reference cache of at most ten entries. loadGifAsync does the
 * lookup and decoding in a task handed to ThreadPoolManager and records each cached URL in three
 * shared static structures: gifCache, urlOrder for insertion order, and tagToUrls grouping URLs by
 * caller tag. loadGif and loadGifOrImage build on it to show and start the drawable, with
 * ImageManager first loading a still bitmap. Tag-level methods start, stop or release the
 * drawables registered under a tag, and clearAll recycles everything. Every change to the shared
 * structures happens under the class lock.
 */
package com.ixronix.android.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImgLoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * # GIF图片加载与缓存管理工具类 #
 * 
 * 提供GIF图片的异步加载、内存缓存管理、生命周期控制等功能。
 * 使用软引用缓存GIF，超过容量时移除最早加入缓存的项目。
 * 支持按标签(tag)分组管理GIF资源，便于批量释放。
 * 集成RxJava实现异步加载。
 * 
 */
public class GifUtils {

    // # 将URL登记到标签下 #
    static void registerUrl(String tag, String url) {
        // Delegates to the synchronized addUrlToTag, so callers holding no lock, such as the
        // cache-hit path in loadGifAsync, still update tagToUrls under the class lock.
        addUrlToTag(tag, url);
    }

    /**
     * # 异步加载GIF资源到ImageView并开始播放 #
     * 
     * @param tag 标签，用于资源管理
     * @param url GIF URL
     * @param iv 目标ImageView
     * @param useCache 是否使用缓存
     * @return 包含GIF的Observable，可以对GIF进行进一步操作
     */

    public static Observable<GifDrawable> loadGif(final String tag, final String url, ImageView iv, boolean useCache) {

        // # url为null时直接返回包含null的Observable #

        if (url == null) {
            // Emits a single null, so subscribers still get one item and completion, without
            // touching the ImageView or the cache.
            return Observable.just(null);
        }

        // # 加载GIF #

        return loadGifAsync(tag, url, useCache)
                .map(gif -> {

                    // # 在主线程更新UI #
                    if (gif != null) {
                        // This map runs on the main thread because loadGifAsync observes on
                        // AndroidSchedulers.mainThread(), so the ImageView can be touched here; a
                        // null drawable (not a GIF, or decoding failed) leaves the view unchanged.
                        if (iv != null) {
                            iv.setImageDrawable(gif);
                        }

                        // Playback starts even when iv is null, so a drawable fetched only for
                        // later use is already animating.
                        gif.start();
                    }

                    return gif;
                });
    }

    /**
     * Same as loadGif with the cache enabled; the name reflects that loadGif starts any non-null
     * drawable it emits.
     */
    public static Observable<GifDrawable> loadGifAutoStart(final String tag, final String url, ImageView iv) {
        return loadGif(tag, url, iv, true);
    }

    // # 显示GIF图片到ImageView #
    public static void displayGif(final String tag, final String url, ImageView iv) {
        // In the useGifCache path the returned Observable is created lazily, so this subscription
        // is what starts the work; the empty deliverResponse discards the emitted drawable.
        loadGifOrImage(tag, url, iv)
                .subscribe(new HttpSubscriber<GifDrawable>() {
                    @Override
                    public void deliverResponse(GifDrawable gifDrawable) {
                    }
                });
    }

    // # 加载图片或GIF到ImageView #
    public static Observable<GifDrawable> loadGifOrImage(final String tag, final String url,
                                                 final ImageView imageView) {
        // With the GIF cache switched off, only a still image is requested through ImageManager
        // and the Observable emits null at once.
        if (!useGifCache) {
            ImageManager.getInstance().loadImage(url, imageView);
            return Observable.just(null);
        }

        return Observable.create(new Observable.OnSubscribe<GifDrawable>() {
                    @Override
                        public void call(Subscriber<? super GifDrawable> subscriber) {
                        // The still bitmap is loaded first; on success the view shows it and null
                        // is emitted, so the flatMap below can follow with the decoded GIF through
                        // loadGifAutoStart.
                        loadGifWithCallback(url, imageView, new ImageLoadCallback() {
                            @Override
                            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadingFailed(String uri, View view, FailReason param) {
                                // Failure is logged under the caller's tag and turned into
                                // onError, so the flatMap never runs and no GIF decoding is
                                // attempted.
                                Logs.i(tag, param + "");
                                subscriber.onError(new Exception(param + ""));
                                subscriber.onCompleted();
                            }
                        });
                        }
                })
                .flatMap(loaded -> loadGifAutoStart(tag, url, imageView));
    }

    // # 加载GIF到ImageView帮助方法 #
    public static void loadGifWithCallback(String url, ImageView iv, ImageLoadCallback callback) {
        // Any GIF loaded this way is registered under defaultTag, so tag-level calls for it must
        // use that shared tag rather than a caller's own.
        loadImageWithTag(defaultTag, url, iv, callback);
    }

    public static void loadImageWithTag(final String tag, String url, final ImageView iv,
                                        final ImageLoadCallback callback) {
        try {
            if (url.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                url = "file://" + url;
            }
        } catch (Exception e) {

        }

        // url is reassigned above, so the anonymous listener cannot capture it; this final copy is
        // what the listener passes to loadGifAutoStart.
        final String gifUrl = url; // 保存处理后的URL

        ImageManager.getInstance().loadImage(url, iv, new ImgLoadListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Object failReason) {
                if (callback != null) {
                    // The listener reports failReason as Object; the cast means a value of another
                    // type would throw ClassCastException here instead of reaching the callback.
                    callback.onLoadingFailed(imageUri, view, (FailReason) failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The still bitmap is set only when the GIF result is null; a decoded GIF has
                // already been placed on iv by loadGif's map step.
                loadGifAutoStart(tag, gifUrl, iv).subscribe(new Action1<GifDrawable>() {
                    @Override
                    public void call(GifDrawable gif) {
                        if (gif == null){
                            iv.setImageBitmap(loadedImage);
                        }
                    }
                });
                // # 如果提供了回调，通知加载完成 #
                if (callback != null) {
                    // Does not wait for the GIF result above, which observeOn delivers later
                    // through the main-thread scheduler.
                    callback.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
    }

    // # 软引用缓存，超过MAX_CACHE_SIZE时移除最早加入的项目 #
    static Hashtable<String, SoftReference<GifDrawable>> gifCache = new Hashtable<String, SoftReference<GifDrawable>>();
    // # 标签到URL的映射关系，用于批量管理资源 #
    static Hashtable<String, ArrayList<String>> tagToUrls = new Hashtable<String, ArrayList<String>>();
    // # 记录GIF加入缓存的顺序，用于移除最早加入的项目 #
    static LinkedList<String> urlOrder = new LinkedList<String>();

    /**
     * # 关联URL与Tag #
     *
     * 建立tag到url的映射，便于资源管理
     *
     * @param tag 标签
     * @param url GIF URL
     */
    private static synchronized void addUrlToTag(String tag, String url) {
        // Creates the tag's list on first use; the contains check keeps each URL at most once per
        // tag, so repeated loads under one tag do not grow the list.
        ArrayList<String> urls = tagToUrls.get(tag);
        if (urls == null) {
            urls = new ArrayList<String>();
            tagToUrls.put(tag, urls);
        }

        if (!urls.contains(url)) {
            urls.add(url);
        }

    }

    /**
     * # 检查URL是否被其他标签引用 #
     *
     * 判断给定URL是否被除指定标签外的其他标签引用
     *
     * @param excludeTag 排除的标签
     * @param url 要检查的URL
     * @return 如果被其他标签引用，则返回true
     */
    private static boolean isUrlUsedByOtherTag(String excludeTag, String url) {
        // Linear scan over every tag's list; the method takes no lock itself and its one caller,
        // releaseTag, already holds the class lock.
        for (Map.Entry<String, ArrayList<String>> entry : tagToUrls.entrySet()) {
            if (entry.getKey().equals(excludeTag)) {
                continue;
            }

            ArrayList<String> urls = entry.getValue();
            if (CollectionUtils.isEmpty(urls)) {
                continue;
            }
            for (String u : urls) {
                if (u != null && u.equals(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compared with gifCache.size(), which also counts entries whose soft reference the collector
     * has cleared; inserting the eleventh distinct URL triggers one evictOldest call.
     */
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * # 异步加载GIF图片 #
     *
     * 在后台线程加载GIF图片，完成后在主线程返回结果
     *
     * @param tag 资源关联标签
     * @param url GIF URL或本地文件路径
     * @param useCache 是否使用缓存
     * @return 包含GifDrawable的Observable
     */
    public static Observable<GifDrawable> loadGifAsync(final String tag, final String url, boolean useCache) {
        // Nothing runs until subscription, and each subscription repeats the cache check and
        // possibly the decode.
        return Observable.create(new Observable.OnSubscribe<GifDrawable>() {
            @Override
            public void call(final Subscriber<? super GifDrawable> subscriber) {
                ThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A cache hit needs an entry, a referent the collector has not cleared, a
                        // drawable not yet recycled, and useCache; otherwise the file is decoded
                        // again and the new drawable replaces the entry.
                        GifDrawable drawable;
                        // # 检查缓存 #
                        if (gifCache.get(url) != null && gifCache.get(url).get() != null
                                && !gifCache.get(url).get().isRecycled() && useCache) {
                            drawable = gifCache.get(url).get();
                            registerUrl(tag, url);
                        } else {
                            // # 解码GIF文件 #
                            drawable = decodeGifFile(url.startsWith("http") ? ImageLoadUtils.getCachedFile(url) : new File(url.replace("file://", "")));

                            if (drawable != null) {
                                synchronized (GifUtils.class) {
                                gifCache.put(url, new SoftReference<GifDrawable>(drawable));
                                // Removing before adding moves a reloaded URL to the tail, so
                                // urlOrder keeps the newest last and evictOldest takes the head.
                                urlOrder.remove(url);
                                urlOrder.add(url);
                                registerUrl(tag, url);
                                if (gifCache.size() > MAX_CACHE_SIZE) {
                                    evictOldest();
                                }
                                }
                            }
                        }

                        // Emits exactly one value and completes; null means the file was not
                        // decoded as a GIF.
                        subscriber.onNext(drawable);
                        subscriber.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * # 根据应用状态更新GIF播放状态 #
     *
     * 根据应用可见性和前后台状态控制GIF动画的播放和暂停
     *
     * @param inForeground 应用是否在前台
     * @param visible 应用是否可见
     * @param iv 包含GIF的ImageView
     */
    public static void updateGifPlayback(boolean inForeground, boolean visible, ImageView iv) {
        // Only GIF drawables are affected; they play only when the app is both in the foreground
        // and visible, and any other combination pauses them.
        Drawable bg = iv.getDrawable();
        if (bg instanceof GifDrawable) {
            if (inForeground && visible) {
                ((GifDrawable) bg).start();
            } else {
                ((GifDrawable) bg).pause();
            }
        }
    }

    /**
     * Log tag for evictOldest's debug message.
     */
    private static String logTag = "gifutils";
    /**
     * Tag under which loadGifWithCallback registers URLs that come without a caller tag.
     */
    private static String defaultTag = "GIF_UTILS_DEFAULT_TAG";

    /**
     * Mutable global switch read by loadGifOrImage; when false, that method loads only a still
     * image and emits null.
     */
    public static boolean useGifCache = true;

    /**
     * # 图片加载回调接口 #
     *
     * 定义图片加载完成与失败时的回调方法
     */
    public interface ImageLoadCallback {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);
    }

    /**
     * # 从文件解码GIF图片 #
     *
     * 将GIF文件解码为GifDrawable对象
     *
     * @param f 包含GIF数据的文件
     * @return 解码后的GifDrawable，解码失败则返回null
     */
    public static GifDrawable decodeGifFile(File f) {
        // Stays false on any read error, such as a missing file, so such input returns null
        // without trying GifDrawable.
        boolean isGif = false;
        try {
            // Only the first ten bytes of what ActivateHelper.readBytes returns are used; a result
            // of ten bytes or fewer leaves b all zero, so the signature test fails and null is
            // returned.
            byte[] data = ActivateHelper.readBytes(new FileInputStream(f),
                    1024 * 10);
            // # 读取文件头，判断是否以"GIF"开头 #
            byte[] b = new byte[10];
            if (data.length > b.length) {
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) data[i];
                }
            }
            ByteBuffer o = ByteBuffer.wrap(b);
            o.rewind();

            // Byte order has no effect on the single-byte reads below.
            o.order(ByteOrder.LITTLE_ENDIAN);
            String id = "";
            // The first six bytes hold the GIF signature and version, such as GIF89a; only the
            // leading GIF is checked, so both the 87a and 89a versions pass.
            for (int i = 0; i < 6; i++) {
                char c = (char) readUnsignedByte(o);
                id += c;
            }
            isGif = id.startsWith("GIF");
            o.clear();
        } catch (Exception e) {

        }


        GifDrawable gif = null;

        if (isGif) {
            try {
                // Errors thrown by the GIF library are printed, and null is returned.
                gif = new GifDrawable(f);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return gif;
    }

    // # 从ByteBuffer中读取无符号字节 #
    private static int readUnsignedByte(ByteBuffer o) {
        // ByteBuffer.get returns a signed byte; adding 256 maps -128..-1 to 128..255, so -1
        // becomes 255.
        int b = o.get();
        if (b < 0) {
            return b + 256;
        }
        return b;
    }

    // # 当缓存超过最大容量时，清理最旧的项目 #
    public static synchronized void evictOldest() {
        Logs.d(logTag, "clearOldest");
        // poll takes the URL inserted longest ago, and every tag list drops it so tag operations
        // no longer reach it. Unlike evictUrl, this does not recycle the drawable. It is called
        // from loadGifAsync while the class lock is already held, which works because the lock is
        // reentrant.
        String key = urlOrder.poll();
        for (Map.Entry<?, ArrayList<String>> entry : tagToUrls.entrySet()) {
            ArrayList<String> urls = entry.getValue();
            if (urls == null || urls.isEmpty()) {
                continue;
            }
            for (Iterator<String> it = urls.iterator(); it.hasNext(); ) {
                if (key.equals(it.next())) {
                    it.remove();
                }
            }
        }
        gifCache.remove(key);
    }

    // # 释放指定tag关联的GIF资源 #
    public static synchronized void releaseTag(String tag) {
        try {
            System.currentTimeMillis();
            // URLs still registered under another tag stay cached. The tag's own list remains in
            // tagToUrls, and evictUrl never edits it, so this iteration is not disturbed.
            // Exceptions are swallowed.
            ArrayList<String> urls = tagToUrls.get(tag);
            if (urls != null) {
                for (String url : urls) {
                    if (!isUrlUsedByOtherTag(tag, url)) {
                        evictUrl(url);
                    }

                }

            }
        } catch (Exception e) {

        }
    }

    // # 释放特定URL的GIF资源 #
    public static synchronized void evictUrl(String url) {
        // Recycles a live, unrecycled drawable before dropping it, then removes the URL from the
        // cache and the order list; tagToUrls is left unchanged.
        if (gifCache.get(url) != null && gifCache.get(url).get() != null
                && !gifCache.get(url).get().isRecycled()) {
            gifCache.get(url).get().recycle();
        }

        gifCache.remove(url);
        urlOrder.remove(url);
    }

    // # 释放所有GIF资源 #
    public static synchronized void clearAll() {
        // Recycles every live drawable first, then empties the cache, the order list and each tag
        // list before removing the tags themselves.
        for (Map.Entry<String, SoftReference<GifDrawable>> entry : gifCache.entrySet()) {
            SoftReference<GifDrawable> ref = entry.getValue();
            if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
                ref.get().recycle();
            }
        }

        gifCache.clear();
        urlOrder.clear();

        for (Map.Entry<String, ArrayList<String>> entry : tagToUrls.entrySet()) {
            entry.getValue().clear();
        }
        tagToUrls.clear();
    }

    // # 开始播放指定tag关联的所有GIF #
    public static synchronized void startTagGifs(String tag) {
        try {
            // Acts only on drawables that are still cached, not collected and not recycled; the
            // tag's evicted URLs are skipped silently, and exceptions are swallowed.
            ArrayList<String> urls = tagToUrls.get(tag);
            if (urls != null) {
                for (String url : urls) {
                    if (gifCache.get(url) != null && gifCache.get(url).get() != null
                            && !gifCache.get(url).get().isRecycled()) {
                        gifCache.get(url).get().start();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // # 停止指定tag关联的所有GIF播放 #
    public static synchronized void stopTagGifs(String tag) {
        try {
            // Mirror of startTagGifs that calls stop instead of start.
            ArrayList<String> urls = tagToUrls.get(tag);
            if (urls != null) {
                for (String url : urls) {
                    if (gifCache.get(url) != null && gifCache.get(url).get() != null
                            && !gifCache.get(url).get().isRecycled()) {
                        gifCache.get(url).get().stop();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
