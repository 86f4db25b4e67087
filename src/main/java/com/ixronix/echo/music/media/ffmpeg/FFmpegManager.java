/*
 * Runs FFmpeg commands one at a time on the shared FFmpeg instance. enqueue starts a command at
 * once when no unfinished command is current or checkTimeOut reports a stall, and otherwise parks
 * it in pending. One response handler stamps lastActivity on every callback and forwards each
 * event to current's listener. Success and failure mark current finished, clear running, and post
 * processNext after 10 ms to start the next pending command. init loads the FFmpeg binary, and an
 * unsupported device only produces a log line.
 */
package com.ixronix.echo.music.media.ffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;

import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;

public class FFmpegManager {
    public static final String TAG = "FFMpegUtils" + " ";
    private static FFmpegManager INSTANCE = new FFmpegManager();
    /**
     * Set just before execute and cleared on success or failure; checkTimeOut treats only a
     * running command as stuck.
     */
    private boolean running;
    private LinkedBlockingQueue<FFmpegCommand> pending = new LinkedBlockingQueue<>();
    /**
     * Stays set after its run ends. enqueue tells an idle manager from a busy one by its finished
     * flag, not by null.
     */
    private FFmpegCommand current;
    /**
     * Milliseconds of the latest FFmpeg callback. It starts at 0, so before the first run the
     * timeout test depends only on the running flag.
     */
    private long lastActivity;

    static void handleUnsupported() {
        showUnsupportedDialog();
    }

    public static long getLastActivity() {
        return getInstance().lastActivity;
    }

    public static boolean checkTimeOut() {
        // A running command without any callback for 30 s counts as stuck and is killed.
        boolean t = System.currentTimeMillis() - getInstance().lastActivity > 30 * 1000 && getInstance().running;
        if (t && FFmpeg.getInstance(AppProxy.getApp()).isFFmpegCommandRunning()) {
            FFmpeg.getInstance(AppProxy.getApp()).killRunningProcesses();
        }
        return t;
    }

    private void processNext() {
        if (!CollectionUtils.isEmpty(pending)) {
            try {
                // The queue was just seen non-empty. enqueue then starts the command, or puts it
                // back at the tail if current is still unfinished and not timed out.
                enqueue(pending.take());
            } catch (InterruptedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Logs.e(TAG, " set mCurrentTask null...........1");
            }
        } else {
            Logs.e(TAG, " set mCurrentTask null...........2");
        }
    }

    public static FFmpegManager getInstance() {
        return INSTANCE;
    }

    private FFmpegExecuteResponseHandler ffmpegListener = new FFmpegExecuteResponseHandler() {
        // Set by onStart so onSuccess can log how long the run took.
        long startTime;

        @Override
        public void onSuccess(String message) {
            lastActivity = System.currentTimeMillis();
            Logs.d(TAG, "onSuccess=========>" + message + " \n" + String.valueOf(current));
            Logs.timeConsuming(TAG + current + " ffmpeg time:", startTime);
            if (current != null) {
                // listener is used without a null check, so each command needs a listener before
                // it reaches enqueue.
                current.listener.onSuccess(message);
                current.setFinished(true);
            }
            running = false;
            APPConfig.postDelayed(() -> processNext(), 10);
        }

        @Override
        public void onStart() {
            lastActivity = System.currentTimeMillis();
            startTime = System.currentTimeMillis();
            Logs.e(TAG, "onStart=========>" + String.valueOf(current));
            if (current != null) {
                current.listener.onStart();
            }
        }

        @Override
        public void onProgress(String message) {
            lastActivity = System.currentTimeMillis();
            Logs.d(TAG, "onProgress=========>" + message);
            if (current != null) {
                current.listener.onProgress(message);
            }
        }

        @Override
        public void onFinish() {
            lastActivity = System.currentTimeMillis();
            Logs.d(TAG, "onFinish=========>" + String.valueOf(current));
            if (current != null) {
                current.listener.onFinish();
            }
        }

        @Override
        public void onFailure(String message) {
            lastActivity = System.currentTimeMillis();
            Logs.d(TAG, "onFailure=========>" + message + " \n" + String.valueOf(current));
            if (current != null) {
                current.listener.onFailure(message);
                current.setFinished(true);
            }
            running = false;
            APPConfig.postDelayed(() -> processNext(), 10);
        }
    };

    public void startCommand(FFmpegCommand c) {
        current = c;
        // Read before the try so the already-running exception can still be reported to this
        // command's listener.
        FFmpegCallbackAdapter listener = current.listener;
        Context app = AppProxy.getApp();
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(app);
            // A process still alive, for example one checkTimeOut judged stuck, is killed so
            // execute does not refuse the new command.
            if (ffmpeg.isFFmpegCommandRunning()) {
                ffmpeg.killRunningProcesses();
            }
            running = true;
            ffmpeg.execute(current.getArgs(), ffmpegListener);
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            listener.onFailure(e + "");
        }
    }

    public static void init(Context context) {
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    handleUnsupported();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Synchronized so two callers cannot both see an idle manager and start commands over each
     * other. The timeout check here may kill a silent run first.
     */
    public synchronized void enqueue(FFmpegCommand c) {
        if (current == null || current.isFinished() || checkTimeOut()) {
            getInstance().startCommand(c);
        } else {
            pending.add(c);
        }
    }


    protected Observable<Float> createObservable(FFmpegCommand c) {
        // Each subscription to the returned Observable enqueues the command again with a fresh
        // ProgressListener.
        return Observable.create(new CommandSubscribe(this, c));
    }

    private static void showUnsupportedDialog() {
        Logs.d("showUnsupportedExceptionDialog");
    }
}
