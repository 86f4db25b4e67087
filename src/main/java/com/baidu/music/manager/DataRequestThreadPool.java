package com.baidu.music.manager;

/**
 * The SDK's thread pool for the online data requests of the managers. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class DataRequestThreadPool extends ThreadPool {

    private static DataRequestThreadPool sInstance;

    private DataRequestThreadPool() {
        super(3, 5, 30, Thread.NORM_PRIORITY);
    }

    private static synchronized DataRequestThreadPool get() {
        if (sInstance == null) {
            sInstance = new DataRequestThreadPool();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        DataRequestThreadPool pool;
        synchronized (DataRequestThreadPool.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
