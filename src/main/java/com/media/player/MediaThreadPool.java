/*
 * Runs background tasks on one shared fixed-size pool, created lazily on first use and sized to
 * the processor count. Each task is wrapped so that an Exception it throws is logged instead of
 * escaping. execute() calls getInstance() first because the constructor is what creates the
 * executor.
 */
package com.media.player;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaThreadPool {
    /**
     * Read once at class load; a device reporting 8 processors gets 8 worker threads.
     */
    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    private static ExecutorService executor;
    private static MediaThreadPool instance;

    public synchronized static MediaThreadPool getInstance() {
        if (instance == null)
            instance = new MediaThreadPool();

        return instance;
    }

    protected MediaThreadPool() {
        createPool();
    }

    public static void createPool() {
        // Not synchronized itself; when reached through getInstance() it runs under the class
        // lock, so only one pool is created that way.
        if (executor == null)
            executor = Executors.newFixedThreadPool(CORE_COUNT);
    }

    public static void execute(final Runnable runnable) {
        // Guarantees the executor exists; without this call, a first execute() would find it null.
        getInstance();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Log.e("MediaThreadPool","err----------------");
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }
}
