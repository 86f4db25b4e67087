/*
 * Produces blurred versions of images keyed by url and shows them in views. Callers register a
 * view and url through add. One background thread, started with the singleton, polls url keys from
 * mKeys and finds a bitmap in a view, the memory cache, the disk cache, or by blurring a 100x100
 * load. It stores that bitmap on every task for the url and posts the task list to mHandler, whose
 * thread applies it to each view. mTasks is shared by callers and the worker and is guarded by
 * locks on mTasks and on each list.
 */
package com.garvobex.utils.bitmaputils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.EchoBitmapDisplayer.EchoBitmapDrawable;
import com.ixronix.proxy.image.ImageProxyImp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

public final class GaussianBlurUtil implements Runnable {
    public static String AVATAR = "GaussianBlur_AVATAR";
    /**
     * Suffix added to a url to form the memory cache key of its blurred copy.
     */
    private static final String GAOSI = "_GAOSI_100x100";
    public static final int SUCCESS = 0;
    public static final int FAILED = SUCCESS + 1;

    private static GaussianBlurUtil mGaussianBlurUtil;

    /**
     * Pending tasks per url. mKeys holds urls in request order and can hold one url several times,
     * once per add.
     */
    private Hashtable<String, ArrayList<BlurTask>> mTasks = new Hashtable<String, ArrayList<BlurTask>>();
    private LinkedBlockingDeque<String> mKeys = new LinkedBlockingDeque<String>();
    /**
     * Built without a Looper argument, so it runs on the thread that first calls getInstance, and
     * that thread must have a Looper. Only SUCCESS carries tasks; other messages do nothing here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    ArrayList<BlurTask> tasks = (ArrayList<BlurTask>) msg.obj;
                    if (tasks != null) {
                        for (BlurTask task : tasks) {
                            if (task != null) {
                                task.showResult();
                            }
                        }
                    }
                    break;
            }
        }
    };

    private Thread mThread;

    /**
     * The worker thread starts as soon as the singleton exists and loops for the life of the
     * process.
     */
    private GaussianBlurUtil() {
        mThread = new Thread(this);
        mThread.start();
    }

    public static GaussianBlurUtil getInstance() {
        init();
        return mGaussianBlurUtil;
    }

    /**
     * Synchronized so that two threads calling getInstance at once cannot create two instances and
     * two worker threads.
     */
    private synchronized static void init() {
        if (mGaussianBlurUtil == null) {
            mGaussianBlurUtil = new GaussianBlurUtil();
        }
    }

    /**
     * Skips the request when the view already holds an EchoBitmapDrawable for this url.
     */
    public void add(View view, String url) {
        if (url == null) {
            return;
        }
        Bitmap bitmap = getLoadBitmap(view, url);
        if (bitmap != null) {
            return;
        }

        // getTask returns the stored list or a fresh one. The list must be in mTasks before
        // notify, so the woken worker finds it.
        ArrayList<BlurTask> list = getTask(url);
        synchronized (list) {
            list.add(new BlurTask(view, url));
        }
        synchronized (mTasks) {
            mTasks.put(url, list);
            mKeys.add(url);
        }
        // Wakes the worker if it is waiting in run.
        synchronized (this) {
            this.notify();
        }
        Logs.i(getClass().getSimpleName(), "add____" + url);
    }

    /**
     * Like add(View, String), but without the check of the view. It carries a source bitmap that
     * the worker blurs when it finds no cached copy.
     */
    public void add(View view, Bitmap bitmap, String url) {
        if (url == null) {
            return;
        }
        ArrayList<BlurTask> list = getTask(url);
        synchronized (list) {
            BlurTask task = new BlurTask(view, url);
            task.source = bitmap;
            list.add(task);
        }
        synchronized (mTasks) {
            mTasks.put(url, list);
            mKeys.add(url);
        }
        synchronized (this) {
            this.notify();
        }
        Logs.i(getClass().getSimpleName(), "add____" + url);
    }

    private ArrayList<BlurTask> getTask(String url) {
        ArrayList<BlurTask> t = mTasks.get(url);
        if (t != null) {
            return t;
        }
        return new ArrayList<BlurTask>();
    }

    /**
     * Drops one queued occurrence of key and its task list. Tasks already posted to the handler
     * still show their result.
     */
    public void clear(String key) {
        if (key == null) {
            return;
        }
        mKeys.remove(key);
        Iterator<Map.Entry<String, ArrayList<BlurTask>>> iterator = mTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<BlurTask>> entry = iterator.next();
            if (key.equals(entry.getKey())) {
                iterator.remove();
            }
        }
    }

    /**
     * Empties each task list before dropping the map, so a list the worker already holds has no
     * tasks left to update.
     */
    public void clear() {
        mKeys.clear();
        synchronized (mTasks) {
            for (Map.Entry<String, ArrayList<BlurTask>> entry : mTasks.entrySet()) {
                ArrayList<BlurTask> list = entry.getValue();
                synchronized (list) {
                    list.clear();
                }
            }
            mTasks.clear();
        }
    }

    @Override
    public void run() {
        while (true) {
            // Checking again while holding the lock keeps an add, which stores its list before
            // notifying, from slipping between the check and wait.
            if (mTasks.isEmpty()) {
                try {
                    synchronized (this) {
                        if (mTasks.isEmpty()) {
                            wait();
                        }
                    }
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Poll returns null once the keys have been cleared, and the loop then goes round
            // again.
            String key = mKeys.poll();
            if (key == null) {
                continue;
            }
            ArrayList<BlurTask> tasks = mTasks.get(key);
            if (tasks == null || tasks.isEmpty()) {
                continue;
            }
            // Lookup order: a bitmap already shown for the url in the first task's view, then the
            // memory cache under key plus suffix, then the disk file.
            Bitmap bitmap = getBitmapFromView(tasks, key);
            if (bitmap == null) {
                bitmap = ImageManager.getInstance()._getBitmap(key + GAOSI);
                String diskCachePath = FilePathManager.getGaosiFilePath(key);
                if (bitmap == null && new File(diskCachePath).exists()) {
                    bitmap = BitmapCompressUtil.decodeFile(diskCachePath, 0);
                    if (bitmap != null) {
                        Logs.i(getClass().getSimpleName(), "from disk____" + key + " " + mKeys.size());
                    }
                } else {
                    Logs.i(getClass().getSimpleName(), "from cache____" + key + " " + mKeys.size());
                }
                // With nothing cached, blurs a source bitmap passed to add, or else the url loaded
                // at 100x100. The result is kept in memory and on disk for later requests.
                if (bitmap == null) {
                    ImageSize options = new ImageSize(100, 100);
                    Bitmap originBitmap = null;
                    if (getOriginBitmap(tasks) != null) {
                        originBitmap = getOriginBitmap(tasks);
                    } else {
                        originBitmap = ImageLoader.getInstance().loadImageSync(key, options,
                                ImageProxyImp.getOption(R.drawable.image_press));
                    }
                    if (originBitmap != null) {
                        bitmap = BlurHelper.blur(originBitmap);
                        if (bitmap != null) {
                            Logs.i(getClass().getSimpleName(), "create____" + key + " " + mKeys.size());
                            ImageProxyImp.getCache().put(key + GAOSI, bitmap);
                            saveBitmapToDisk(new File(diskCachePath), bitmap);
                        }
                    }
                } else {
                    ImageProxyImp.getCache().put(key + GAOSI, bitmap);
                }
            }
            // Every task for the url gets the same bitmap before the list goes to the handler
            // thread.
            if (bitmap != null) {
                synchronized (tasks) {
                    for (BlurTask task : tasks) {
                        task.result = bitmap;
                    }
                }
                Message msg = Message.obtain();
                msg.what = SUCCESS;
                msg.obj = tasks;
                mHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = FAILED;
                mHandler.sendMessage(msg);
            }
            // The entry stays when the key was queued again meanwhile, so a later poll still finds
            // its tasks.
            synchronized (mTasks) {
                if (!mKeys.contains(key)) {
                    mTasks.remove(key);
                }
            }
        }
    }

    /**
     * Only the first task's view is checked.
     */
    private Bitmap getBitmapFromView(ArrayList<BlurTask> tasks, String url) {
        if(tasks  != null){
            synchronized (tasks) {
                Iterator<BlurTask> iterator = tasks.iterator();
                if (iterator.hasNext()) {
                    BlurTask task = iterator.next();
                    Bitmap bitmap = getLoadBitmap(task.view, url);
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Tries the image drawable, then a view tag, then the background. A bitmap is returned only
     * when its drawable carries the same url and is not recycled.
     */
    private static Bitmap getLoadBitmap(View view, String url) {
        if (url == null) {
            return null;
        }
        if (view instanceof ImageView) {
            EchoBitmapDrawable drawable = null;
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() instanceof EchoBitmapDrawable) {
                drawable = (EchoBitmapDrawable) imageView.getDrawable();
            } else if (view.getTag(R.string.adapter_image_url) instanceof EchoBitmapDrawable) {
                drawable = (EchoBitmapDrawable) view.getTag(R.string.adapter_image_url);
            } else if (view.getBackground() instanceof EchoBitmapDrawable) {
                drawable = (EchoBitmapDrawable) view.getBackground();
            }
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (url.equals(drawable.getUrl()) && bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    private void sleep(int sleep) {
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the first source bitmap among the tasks that is not recycled, or null.
     */
    private Bitmap getOriginBitmap(ArrayList<BlurTask> tasks) {
        synchronized (tasks) {
            for (BlurTask task : tasks) {
                if (task.source != null && !task.source.isRecycled()) {
                    return task.source;
                }
            }
        }
        return null;
    }

    /**
     * Parent folders are created only when external storage is available; the bitmap is saved as
     * PNG.
     */
    private void saveBitmapToDisk(File saveFile, Bitmap bitmap) {
        if (!saveFile.getParentFile().exists()) {
            if (FileHelper.isExternalStorageAvailable()) {
                saveFile.getParentFile().mkdirs();
            }
        }
        BitmapCompressUtil.saveBitmapWithFormat(bitmap, saveFile, Bitmap.CompressFormat.PNG);
    }

    /**
     * A bitmap over 100 * 1024 * 2 bytes is halved in each dimension and then compressed to 100
     * KB. For example, 300x300 at 1200 bytes per row is 360000 bytes and becomes 150x150.
     */
    private Bitmap checkBitmapSize(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getRowBytes() * bitmap.getHeight() > 100 * 1024 * 2) {
                return BitmapCompressUtil.compressBitmap(BitmapCompressUtil.scaleBitmap(bitmap), 100);
            }
            return bitmap;
        }
        return null;
    }

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap, View view);
    }

    /**
     * One request to show the blurred image of url in view; source and callback are optional.
     */
    static class BlurTask {
        public String url;
        public View view;
        public Bitmap result;
        public BlurCallback callback;
        public Bitmap source;

        public BlurTask(View view, String url) {
            this.view = view;
            this.url = url;
        }

        /**
         * Wraps the result in a drawable tagged with url, which getLoadBitmap can recognise later.
         * ImageViews take it as the image, other views as the background. view is cleared
         * afterwards, so a second call does nothing.
         */
        public void showResult() {
            if (view != null && result != null && !result.isRecycled()) {
                if (result != null) {
                    EchoBitmapDrawable drawable = new EchoBitmapDrawable(result);
                    drawable.setUrl(url);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                    view.startAnimation(AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.abc_fade_in));
                    if (callback != null) {
                        callback.onBlurred(result, view);
                    }
                    view = null;
                }
            }
        }
    }
}
