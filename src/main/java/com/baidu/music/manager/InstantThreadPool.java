package com.baidu.music.manager;

/**
 * The SDK's thread pool for short work that should start at once. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class InstantThreadPool extends ThreadPool {

    private static InstantThreadPool sInstance;

    private InstantThreadPool() {
        super(2, 4, 30, Thread.NORM_PRIORITY);
    }

    private static synchronized InstantThreadPool get() {
        if (sInstance == null) {
            sInstance = new InstantThreadPool();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        InstantThreadPool pool;
        synchronized (InstantThreadPool.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
