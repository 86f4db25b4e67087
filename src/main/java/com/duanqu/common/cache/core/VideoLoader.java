/*
 * Runs URL downloads on a two-thread pool and posts every listener event to the main thread
 * through one Handler. loadVideo cancels any task for the same URL, submits a new one and records
 * its Future in tasks, keyed by URL; cancelDisplayTask removes and interrupts it. The worker
 * downloads to a temp file, runs the optional post-processor, deletes the raw file when a
 * different result comes back, and then reports completion, failure or cancellation. Each task
 * removes its own Future from tasks when it ends.
 */
package com.duanqu.common.cache.core;

import android.os.Handler;
import android.os.Looper;

import com.duanqu.common.cache.core.assist.FailReason;
import com.duanqu.common.cache.core.process.FileProcessor;
import com.duanqu.common.cache.videoaware.VideoNonViewAware;
import com.duanqu.common.httpfinal.QupaiHttpFinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the SDK's asset files one task per URL on a background thread, reporting progress and
 * the result on the main thread. The file goes to a temporary file in the system's temp folder and
 * is then handed to the options' post-processor; what that returns is delivered. A task can be
 * cancelled by its URL.
 */
public class VideoLoader {
    private static VideoLoader instance;

    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Running tasks by URL, shared by the caller's thread and the workers, hence the concurrent
     * map.
     */
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<String, Future<?>>();

    public static synchronized VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }

    public void cancelDisplayTask(VideoNonViewAware aware) {
        if (aware == null || aware.getUri() == null) {
            return;
        }
        Future<?> task = tasks.remove(aware.getUri());
        if (task != null) {
            // Interrupts the worker; download notices the flag after its next read and throws, and
            // the task reports that as cancelled.
            task.cancel(true);
        }
    }

    public void loadVideo(final String uri, final DownloadFileOptions options,
                          final VideoLoadingListener listener, final VideoLoadingProgressListener progressListener) {
        cancelDisplayTask(new VideoNonViewAware(uri));
        // Lets the task find its own Future, which exists only after submit returns; until
        // self.set runs, the task can see null.
        final AtomicReference<Future<?>> self = new AtomicReference<Future<?>>();
        Future<?> task = executor.submit(new Runnable() {
            @Override
            public void run() {
                // Started is posted when a pool thread picks the task up, not when loadVideo is
                // called.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadingStarted(uri, null);
                        }
                    }
                });
                try {
                    File file = download(uri, progressListener);
                    FileProcessor processor = options == null ? null : options.getPostProcessor();
                    final File result = processor == null ? file : processor.process(file);
                    // The raw download is deleted when the processor returned another file or
                    // null; with no processor, result equals file and the file is kept.
                    if (!file.equals(result)) {
                        file.delete();
                    }
                    if (result == null) {
                        fail(uri, listener, new FailReason(FailReason.FailType.PROCESSING_FAILED, null));
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onLoadingComplete(uri, null, result);
                                }
                            }
                        });
                    }
                } catch (java.io.InterruptedIOException e) {
                    Future<?> own = self.get();
                    // This catch also receives other interrupted I/O, such as socket timeouts;
                    // only a Future marked cancelled is reported as a cancellation, and the rest
                    // become IO_ERROR.
                    if (own == null || !own.isCancelled()) {
                        fail(uri, listener, new FailReason(FailReason.FailType.IO_ERROR, e));
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, null);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(uri, listener, new FailReason(FailReason.FailType.IO_ERROR, e));
                } finally {
                    Future<?> own = self.get();
                    if (own != null) {
                        // Removes by value, not by URL, so a newer task already stored under the
                        // same URL stays in the map.
                        tasks.values().remove(own);
                    }
                }
            }
        });
        self.set(task);
        tasks.put(uri, task);
    }

    private File download(final String uri, final VideoLoadingProgressListener progressListener) throws IOException {
        Request request = new Request.Builder().url(uri).build();
        Response response = QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            // contentLength is -1 when the length is unknown; total is then not positive, and no
            // progress is reported.
            final int total = (int) body.contentLength();
            File file = File.createTempFile("asset", ".download");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked only when a read returns data, so a cancel takes effect after the
                    // current read delivers bytes.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    if (progressListener != null && total > 0) {
                        // Copied to a final local so the posted runnable reports the count at this
                        // moment, for example 16384 after two full 8192-byte reads.
                        final int done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgressUpdate(uri, null, done, total);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                // A partial file is removed before the error goes up; the finally below still
                // closes both streams.
                file.delete();
                throw e;
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            // Closes the response on every path, including the HTTP error thrown above.
            response.close();
        }
    }

    private void fail(final String uri, final VideoLoadingListener listener, final FailReason reason) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadingFailed(uri, null, reason);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** A download stopped by cancelDisplayTask. */
    private static class InterruptedIOException extends java.io.InterruptedIOException {
        InterruptedIOException(String message) {
            super(message);
        }
    }
}
