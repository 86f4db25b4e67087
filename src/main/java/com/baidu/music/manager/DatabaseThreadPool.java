package com.baidu.music.manager;

/**
 * The SDK's thread pool for database work. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class DatabaseThreadPool extends ThreadPool {

    private static DatabaseThreadPool sInstance;

    private DatabaseThreadPool() {
        super(1, 1, 30, Thread.NORM_PRIORITY);
    }

    private static synchronized DatabaseThreadPool get() {
        if (sInstance == null) {
            sInstance = new DatabaseThreadPool();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        DatabaseThreadPool pool;
        synchronized (DatabaseThreadPool.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
