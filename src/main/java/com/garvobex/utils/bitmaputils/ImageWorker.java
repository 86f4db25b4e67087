/*
 * Loads bitmaps into ImageViews or hands them to callbacks: a hit in Universal Image Loader's
 * memory cache is shown at once, and a miss becomes a LoadTask on a blocking queue. A
 * WorkerThread, started on demand up to maxWorkers, takes each task, posts a progress message and
 * passes it to ExecutorManager, whose LoadTask.run decodes through the subclass's decodeSource,
 * caches the result and posts success or error. Results reach views and callbacks only through
 * handler, which runs on the Looper of the thread that built the worker. An optional listener sees
 * every state change.
 */
package com.garvobex.utils.bitmaputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.danmu.ExecutorManager;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressLint("NewApi")
public abstract class ImageWorker {

    /**
     * Receives the load state changes of tasks.
     */
    public interface ImageWorkerListener {
        /**
         * state is one of the MSG_ codes below, and the call is made on the handler's thread.
         */
        public void onStateChanged(int state, LoadTask task);
    }

    /**
     * Loading image callback interface.
     */
    public interface ImageLoadCallback {
        /**
         * If returns true, the request is skipped and its result is dropped.
         */
        public boolean isOutside();

        /**
         * @return A fallback bitmap, if one is present.
         */
        public Bitmap getFallbackBitmap();

        /**
         * The image was loaded successfully.
         *
         * @param callback The callback object passed during fetch call.
         * @param bitmap   The bitmap
         */
        public void onBitmapReady(ImageLoadCallback callback, Bitmap bitmap);
    }

    private static final String TAG = "ImageWorker";
    protected Object tag;
    protected boolean enabled;
    /**
     * Message.what codes in the order a task passes through them: START when a LoadTask is
     * constructed, PROGRESS when a worker dispatches it, then SUCCESS or ERROR from LoadTask.run.
     */
    public static final int MSG_START = 0;
    public static final int MSG_PROGRESS = MSG_START + 1;
    public static final int MSG_SUCCESS = MSG_PROGRESS + 1;
    public static final int MSG_ERROR = MSG_SUCCESS + 1;

    /**
     * Resource id meaning the task has no placeholder resource.
     */
    public static final int NO_RESOURCE = -1;
    /**
     * Set directly or decoded once from a resource by the init methods; errorBitmap is shown on
     * failure only when no listener is set and the task's resourceId is -1.
     */
    private Bitmap loadingBitmap;
    private Bitmap placeholderBitmap;
    private Bitmap errorBitmap;
    /**
     * Shared by every ImageViewTouchBase view shown by either display method; created on first
     * use.
     */
    private Matrix imageMatrix;

    /**
     * Captured once at construction; LoadTask.run stores decoded bitmaps here and clearAll empties
     * it, while getCachedBitmap reads the library's cache afresh each call.
     */
    private MemoryCache memoryCache;

    /**
     * Field initializers run before this body, so handler is created here with no Looper argument
     * and binds to the constructing thread's Looper; building a worker on a thread without a
     * Looper throws.
     */
    protected ImageWorker(Context context) {
        this.context = context;
        memoryCache = ImageLoader.getInstance().getMemoryCache();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected Context context;
    public int loadState = 0;
    /**
     * Set by the worker to the task it most recently took, including tasks it then drops because
     * their callback is outside.
     */
    public LoadTask currentTask;

    /**
     * FIFO of pending tasks: filled by submitTask and fetchBitmap, drained by WorkerThread,
     * emptied by clearQueue and clearAll.
     */
    private BlockingQueue<LoadTask> taskQueue = new LinkedBlockingQueue<LoadTask>();
    /**
     * A new worker is started only while this list is smaller than maxWorkers; with maxWorkers = 1
     * a single thread serves the queue until clearAll interrupts and removes it, after which the
     * next submit starts a fresh one.
     */
    private List<WorkerThread> workers = new Vector<ImageWorker.WorkerThread>();
    private int maxWorkers = 1;
    /**
     * Monitor for the worker's timed one-second wait when the queue looks empty.
     */
    private Object queueLock = new Object();
    private ImageWorkerListener listener;
    /**
     * Target decode size set by subclasses; ResourceImageWorker passes it to its sampled decode.
     */
    protected int width;
    protected int height;

    public ImageWorkerListener getListener() {
        return listener;
    }

    public void setListener(ImageWorkerListener listener) {
        this.listener = listener;
    }

    /**
     * Handler owning all view updates after queuing, so the display methods are called here on the
     * Looper thread rather than on worker or executor threads.
     */
    protected Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            LoadTask task = (LoadTask) msg.obj;
            switch (msg.what) {
                case MSG_START:
                    if (listener != null) {
                        listener.onStateChanged(MSG_START, task);
                    }
                    // Shows the task's placeholder resource while loading; -1 (NO_RESOURCE) means
                    // none, and view-less fetchBitmap tasks skip this branch.
                    if (task.imageView != null
                            && -1 != task.resourceId) {
                        task.imageView.setImageResource(task.resourceId);
                    }
                    break;
                case MSG_PROGRESS:
                    if (listener != null) {
                        listener.onStateChanged(MSG_PROGRESS, task);
                    }
                    break;
                case MSG_SUCCESS:
                    if (listener != null) {
                        listener.onStateChanged(MSG_SUCCESS, task);
                    }
                    if (task != null) {
                        if (task.imageView != null) {
                            ImageView imageView = task.imageView;
                            Bitmap bitmap = task.bitmap;
                            // The image_url tag, set by loadImageTagged and loadImageIfCached,
                            // binds a view to one URL: a recycled view now tagged with another URL
                            // keeps its content when a late result arrives, while an untagged view
                            // accepts any result.
                            Object boundUrl = imageView.getTag(R.string.image_url);
                            if (bitmap != null && imageView != null
                                    && (boundUrl == null || boundUrl.equals(task.url))) {
                                Logs.i(TAG, "loading success");
                                // useDrawable is true only for tasks queued by loadImageIfCached.
                                if (task.useDrawable) {
                                    displayDrawable(imageView, bitmap, task.url);
                                } else {
                                    displayBitmap(imageView, bitmap, task.url);
                                }
                            }
                        } else {
                            // A task without a view comes from fetchBitmap; the callback receives
                            // itself as the first argument.
                            if (task.callback != null) {
                                task.callback.onBitmapReady(task.callback, task.bitmap);
                            }
                        }
                    }
                    break;
                case MSG_ERROR:
                    Logs.i(TAG, "loading error");
                    // A listener, when set, takes over error display entirely; without one, a view
                    // shows errorBitmap when resourceId is -1, otherwise its resource again.
                    if (listener != null) {
                        listener.onStateChanged(MSG_ERROR, task);
                    } else {
                        if (task != null && task.imageView != null) {
                            ImageView imageView = task.imageView;
                            if (-1 == task.resourceId) {
                                displayBitmap(imageView, errorBitmap, null);
                            } else {
                                imageView.setImageResource(task.resourceId);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    int counter = 0;

    /**
     * loading image
     */
    public void loadImage(String url, ImageView imageView, int resourceId) {
        // Cache hits are drawn at once through displayBitmap; misses are always queued and also
        // shown through displayBitmap.
        loadImageFull(url, imageView, resourceId, true, true, false);
    }

    public void loadImageTagged(String url, ImageView imageView, int resourceId,
                                boolean allowFetch) {
        // Tags the view before loading so the handler discards results that arrive for a URL this
        // view no longer shows.
        imageView.setTag(R.string.image_url, url);
        loadImageFull(url, imageView, resourceId, allowFetch, true, false);
    }

    /**
     * Returns without touching the view for a null view or empty URL; a hit is drawn synchronously
     * on the caller's thread, so this must run on the UI thread, and a miss is queued only when
     * allowFetch is true. This method does not tag the view.
     */
    public void loadImageFull(String url, ImageView imageView, int resourceId,
                              boolean allowFetch, boolean useCachedBitmap, boolean outsideSource) {
        long l = System.currentTimeMillis();

        if (imageView == null) {
            return;
        }

        logDebug("loadImage:" + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        logDebug("loadingImageView time1---1----------------:" + (System.currentTimeMillis() - l));
        Bitmap cachedBitmap = getCachedBitmap(url);
        logDebug("loadingImageView time1------2-------------:" + (System.currentTimeMillis() - l));
        if (cachedBitmap != null) {
            Log.v("lauguing", "loadimagegetview..." + cachedBitmap.getWidth() + "|" + cachedBitmap.getHeight()
                    + "  url:" + url);
            displayBitmap(imageView, cachedBitmap, url);
            logDebug("loadingImageView time1-------3------------:" + (System.currentTimeMillis() - l));
        } else if (allowFetch) {
            submitTask(url, imageView, 0, 0, resourceId, false);
        }
        logDebug("loadingImageView time1-------------------:" + (System.currentTimeMillis() - l));
    }

    /**
     * Returns a cached, unrecycled bitmap at once; otherwise queues a view-less task and returns
     * null, and the bitmap later reaches callback.onBitmapReady on the handler's thread unless
     * isOutside() is true at dispatch or after decoding. With a null callback the task never
     * decodes, so only a memory-cache hit found by the task can succeed.
     */
    public Bitmap fetchBitmap(String url, ImageLoadCallback callback) {
        long l = System.currentTimeMillis();

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Bitmap cachedBitmap = getCachedBitmap(url);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        } else {
            LoadTask task = new LoadTask();
            task.url = url;
            task.imageView = null;
            task.width = 0;
            task.height = 0;
            task.resourceId = 0;
            task.useDrawable = false;
            task.callback = callback;
            taskQueue.add(task);
            // Same start-on-demand rule as submitTask.
            if (maxWorkers > workers.size()) {
                WorkerThread worker = new WorkerThread();
                workers.add(worker);
                worker.start();
            }
            return null;
        }
    }

    private void logDebug(String msg) {
        Logs.d(TAG, msg);
    }

    public void loadImageIfCached(String url, ImageView imageView, int resourceId,
                                  boolean allowFetch, boolean useCachedBitmap) {
        // The view must not be null, and it is tagged even when the URL is empty; hits go through
        // displayDrawable, and queued tasks set useDrawable so results also do.
        imageView.setTag(R.string.image_url, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cachedBitmap = getCachedBitmap(url);
        if (cachedBitmap != null) {
            Log.v("lauguing", "loadimagegetview..." + cachedBitmap.getWidth() + "|" + cachedBitmap.getHeight()
                    + "  url:" + url);
            displayDrawable(imageView, cachedBitmap, url);
        } else if (allowFetch) {
            submitTask(url, imageView, 0, 0, resourceId, true);
        }
    }

    /**
     * add task
     */
    private void submitTask(String url, ImageView imageView, int w, int h, int resourceId,
                            boolean background) {
        LoadTask task = new LoadTask();
        task.url = url;
        task.imageView = imageView;
        task.width = w;
        task.height = h;
        task.resourceId = resourceId;
        task.useDrawable = background;

        taskQueue.add(task);
        if (maxWorkers > workers.size()) {
            WorkerThread worker = new WorkerThread();
            workers.add(worker);
            worker.start();
        }
    }

    /**
     * 显示正在加载图片
     */
    public void showLoadingBitmap(ImageView imageView) {
        displayBitmap(imageView, loadingBitmap, null);
    }

    public void showPlaceholderBitmap(ImageView imageView) {
        displayBitmap(imageView, placeholderBitmap, null);
    }

    protected abstract Bitmap decodeSource(Object data);

    /**
     * Asks the library's memory cache for every bitmap cached under this URI and returns the first
     * one not recycled; null when there is no cache, no match or only recycled entries. data must
     * be a String or the cast throws.
     */
    public static Bitmap getCachedBitmap(Object data) {
        if (ImageLoader.getInstance().getMemoryCache() != null) {
            List<Bitmap> cachedBitmap = MemoryCacheUtils.findCachedBitmapsForImageUri((String) data,
                    ImageLoader.getInstance().getMemoryCache());
            if (cachedBitmap != null) {

                for (Bitmap bitmap : cachedBitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Any exception during the disk-cache lookup yields an empty string rather than a path.
     */
    public String getDiskCachePath(String data) {
        try {
            File f = ImageLoader.getInstance().getDiskCache()
                    .get((String) data);
            return f.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void setPlaceholderBitmap(Bitmap bitmap) {
        placeholderBitmap = bitmap;
    }

    /**
     * Decodes only when nothing is set yet, so an earlier setLoadingBitmap wins and repeated calls
     * decode once; the same holds for the placeholder and error variants.
     */
    public void initLoadingBitmap(int resid) {
        if (loadingBitmap == null) {
            loadingBitmap = decodeResource(context, resid);
        }

    }

    public void initPlaceholderBitmap(int resid) {
        if (placeholderBitmap == null) {
            placeholderBitmap = decodeResource(context, resid);
        }
    }

    public void setErrorBitmap(Bitmap bitmap) {
        errorBitmap = bitmap;
    }

    public void initErrorBitmap(int resid) {
        if (errorBitmap == null) {
            errorBitmap = decodeResource(context, resid);
        }
    }

    public MemoryCache getMemoryCache2() {
        return this.memoryCache;
    }

    /**
     * Zoomable ImageViewTouchBase views get a white background and the shared matrix; other views
     * are first resized by applyDisplayMode. bitmap may be null only when the view carries no
     * DisplayMode tag, since applyDisplayMode reads its width and height. data is not read.
     */
    public void displayBitmap(ImageView imageView, Bitmap bitmap, Object data) {
        imageView.setBackgroundResource(R.drawable.image_press);
        if (imageView instanceof ImageViewTouchBase) {
            imageView.setBackgroundResource(R.color.white);
            if (imageMatrix == null) {
                imageMatrix = new Matrix();
            }
            ((ImageViewTouchBase) imageView).setImageBitmap(bitmap, imageMatrix, -1, -1);
        } else {
            applyDisplayMode(imageView, bitmap);
            imageView.setImageBitmap(bitmap);
        }
        imageView.invalidate();
    }

    /**
     * Acts only when tag image_tag_w_h holds a DisplayMode. displayByBitmap sets the layout size
     * to the bitmap's pixels; displayByScreen keeps the aspect ratio at screen width, e.g. a
     * 1080-wide screen and an 800x600 bitmap give 1080 x 810 (1080*600/800, integer division). Any
     * other value leaves the layout unchanged.
     */
    private void applyDisplayMode(ImageView imageView, Bitmap bitmap) {
        Logs.d(TAG, "imageView.getTag(R.string.image_tag_w_h" + imageView.getTag(R.string.image_tag_w_h));
        if (imageView.getTag(R.string.image_tag_w_h) instanceof DisplayMode) {
            int bwidth = bitmap.getWidth();
            int bheight = bitmap.getHeight();
            DisplayMode display = (DisplayMode) imageView.getTag(R.string.image_tag_w_h);
            switch (display) {
                case displayByBitmap:
                    imageView.getLayoutParams().width = bwidth;
                    imageView.getLayoutParams().height = bheight;
                    break;
                case displayByScreen:
                    int screenWidth = ViewUtils.getWidth();
                    imageView.getLayoutParams().width = screenWidth;
                    imageView.getLayoutParams().height = screenWidth * bheight / bwidth;
                    break;
            }
        }
    }

    /**
     * Like displayBitmap, but zoomable views get a black background, other views get a
     * BitmapDrawable built with the context's resources, and no invalidate is issued.
     */
    public void displayDrawable(ImageView imageView, Bitmap bitmap, Object data) {
        imageView.setBackgroundResource(R.drawable.image_press);
        if (imageView instanceof ImageViewTouchBase) {
            imageView.setBackgroundResource(R.color.black);
            if (imageMatrix == null) {
                imageMatrix = new Matrix();
            }
            ((ImageViewTouchBase) imageView).setImageBitmap(bitmap, imageMatrix, -1, -1);
        } else {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            applyDisplayMode(imageView, bitmap);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Drops only pending tasks; a task already passed to ExecutorManager still runs and posts its
     * result.
     */
    public void clearQueue() {
        taskQueue.clear();
    }

    /**
     * Empties the memory cache captured from ImageLoader, shared with every other user, and drops
     * pending tasks; each worker ends through InterruptedException at its current or next wait or
     * take.
     */
    public void clearAll() {
        getMemoryCache2().clear();
        taskQueue.clear();
        for (WorkerThread worker : workers) {
            worker.interrupt();
        }
        workers.clear();
    }

    private static final int MAX_TASK_COUNT = 200;

    /**
     * Image load task.
     */
    public class LoadTask implements Runnable {
        public String url;
        public ImageView imageView;
        public int width;
        public int height;
        public Bitmap bitmap;
        public int resourceId = -1;
        public ImageLoadCallback callback;
        /**
         * If true, shown through displayDrawable, else through displayBitmap.
         */
        public boolean useDrawable;

        /**
         * Posts START before the caller fills in url, imageView and resourceId; the handler reads
         * them only when it processes the message, which comes after the loading call returns when
         * that call runs on the handler's own thread.
         */
        public LoadTask() {
            Message msg = Message.obtain();
            msg.what = MSG_START;
            msg.obj = this;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            // String.valueOf turns a null url into the text "null". URLs containing the
            // external-storage or app cache directory path are treated as local files: they are
            // passed to BitmapCompressUtil.compress with 300 and marked SIZE_LARGE in
            // ImageSizeCache before any decoding.
            String dataStr = String.valueOf(url);
            if (dataStr.contains(Environment
                    .getExternalStorageDirectory().getAbsolutePath())
                    || dataStr.contains(context.getCacheDir().getAbsolutePath())) {
                BitmapCompressUtil.compress(dataStr, 300);
                ImageSizeCache.getInstance().putSize(dataStr,
                        ImageSizeCache.SIZE_LARGE);
            }

            // Checks the cache again because an earlier task for the same URL may have filled it
            // while this one waited; decoding happens only when a view or callback will receive
            // the result.
            Bitmap b = getCachedBitmap(dataStr);
            if (b == null) {
                if (imageView != null || callback != null) {
                    b = decodeSource(url);
                }
            }

            // A callback that reports outside after decoding ends the task with no message, so
            // neither success, error nor the listener fires, and the bitmap is not cached.
            if (callback != null && b != null) {
                Logs.d("imageloading danmu.isOutSide():" + callback.isOutside());
                if (callback.isOutside()) {
                    return;
                }
            }

            if (b != null && memoryCache != null) {
                // Stored under the key url_400x400 whatever the bitmap's real size, so later
                // lookups for this URL can find it in the memory cache.
                memoryCache.put(dataStr + "_" + 400 + "x" + 400, b);
            }
            bitmap = b;
            Logs.d("imageloading this.bmp:" + this.bitmap);
            Message msg = Message.obtain();
            // A null result, from a failed decode or from having no view or callback, becomes
            // MSG_ERROR.
            if (this.bitmap != null) {
                msg.what = MSG_SUCCESS;
                msg.obj = this;
                handler.sendMessage(msg);
            } else {
                msg.what = MSG_ERROR;
                msg.obj = this;
                handler.sendMessage(msg);
            }
        }

        @Override
        public String toString() {
            return "TaskInfo [data=" + url + ", imageView=" + imageView + ", arg0="
                    + width + ", arg1=" + height + ", bmp=" + bitmap
                    + ", " + "]";
        }
    }

    /**
     * Dispatch loop only: it never decodes itself but hands each task to ExecutorManager, so
     * decoding runs wherever that executor runs it.
     */
    private class WorkerThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    // When the queue looks empty, waits up to a second, then blocks in take until
                    // a task arrives; either call throws InterruptedException on interrupt.
                    if (taskQueue.isEmpty()) {
                        synchronized (queueLock) {
                            queueLock.wait(1000);
                        }
                    }
                    LoadTask task = taskQueue.take();
                    currentTask = task;
                    if (task != null) {
                        // A task whose callback is already outside is dropped before PROGRESS and
                        // gets no result message.
                        if (task.callback != null
                                && task.callback.isOutside()) {
                            continue;
                        }
                        Message m = Message.obtain();
                        m.obj = task;
                        m.what = MSG_PROGRESS;
                        handler.sendMessage(m);
                        ExecutorManager.execute(task);
                    }
                } catch (InterruptedException e) {
                    // Interruption is logged and ends this thread; clearAll uses it to retire
                    // old workers.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Full-size decode with no sampling; used by the init methods for the loading, placeholder and
     * error bitmaps.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
