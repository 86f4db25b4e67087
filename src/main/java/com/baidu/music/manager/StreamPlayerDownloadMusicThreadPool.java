package com.baidu.music.manager;

/**
 * The SDK's thread pool for the stream player's music downloads. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class StreamPlayerDownloadMusicThreadPool extends ThreadPool {

    private static StreamPlayerDownloadMusicThreadPool sInstance;

    private StreamPlayerDownloadMusicThreadPool() {
        super(1, 2, 30, Thread.NORM_PRIORITY);
    }

    private static synchronized StreamPlayerDownloadMusicThreadPool get() {
        if (sInstance == null) {
            sInstance = new StreamPlayerDownloadMusicThreadPool();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        StreamPlayerDownloadMusicThreadPool pool;
        synchronized (StreamPlayerDownloadMusicThreadPool.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
