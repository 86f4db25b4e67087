package com.ixronix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

/**
 * HTTP 文件下载。download 在调用线程同步执行（不要在主线程调用）；downloadPic 在线程池中执行，
 * 结果回调在主线程。
 */
public class WebUtils {

    private static final String TAG = "WebUtils";
    private static final int TIMEOUT = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Download progress. Called with the bytes written so far and the total size (the final
     * size once the length was unknown); the last call has current == total. A negative return
     * value cancels the download.
     */
    public interface ProgressCallback {
        long onProgress(long current, long total);
    }

    /**
     * Result of downloadPic, delivered on the main thread.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure();
    }

    /**
     * Downloads url to path, replacing the file.
     *
     * @return true when the whole file was written
     */
    public static boolean download(String url, String path) {
        return download(url, path, null);
    }

    /**
     * Downloads url to path, reporting progress to callback (may be null). The data goes to a
     * temporary file first, so path only ever holds a complete download.
     *
     * @return true when the whole file was written
     */
    public static boolean download(String url, String path, ProgressCallback callback) {
        if (url == null || path == null) {
            return false;
        }
        File target = FileHelper.getFile(path);
        File temp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logs.e(TAG, "download " + url + ": HTTP " + code);
                return false;
            }
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (callback != null && total > 0 && current < total
                        && callback.onProgress(current, total) < 0) {
                    Logs.d(TAG, "download cancelled: " + url);
                    return false;
                }
            }
            out.flush();
            out.close();
            out = null;
            if (total > 0 && current != total) {
                Logs.e(TAG, "download " + url + ": incomplete " + current + "/" + total);
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            ok = temp.renameTo(target) || FileHelper.copyFile(temp, target);
            if (ok && callback != null) {
                callback.onProgress(current, current);
            }
            return ok;
        } catch (IOException e) {
            Logs.e(TAG, "download " + url + ": " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Downloads url to path when subscribed, then emits model; errors are passed on.
     */
    public static <T> Observable<T> rxDownload(final String url, final String path, final ProgressCallback callback,
                                               final T model) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (download(url, path, callback)) {
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IOException("download failed: " + url));
                }
            }
        });
    }

    // ------------------------------------------------------------------ pictures

    private static File picFile(String id) {
        return new File(FilePathManager.FILE_COVER_PATH, id + ".jpg");
    }

    /**
     * True when the picture of this id was already saved by downloadPic.
     */
    public static boolean is_file_exists(String id) {
        return id != null && picFile(id).exists();
    }

    /**
     * Saves the picture at url as FILE_COVER_PATH/id.jpg and adds it to the gallery.
     */
    public static void downloadPic(String url, String id, DownloadCallback callback) {
        downloadPic(url, id, FilePathManager.FILE_COVER_PATH, callback);
    }

    /**
     * Saves the picture at url as dir/name.jpg on a pool thread and adds it to the gallery; the
     * callback runs on the main thread.
     */
    public static void downloadPic(final String url, final String name, final String dir, final DownloadCallback callback) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, name + ".jpg");
                final boolean ok = url != null && download(url, file.getAbsolutePath());
                if (ok) {
                    Context app = AppProxy.getApp();
                    if (app != null) {
                        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onSuccess(file);
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
