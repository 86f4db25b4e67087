package com.baidu.music.manager;

/**
 * The SDK's thread pool for background work of the lowest priority. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class MinPriorityThreadPool extends ThreadPool {

    private static MinPriorityThreadPool sInstance;

    private MinPriorityThreadPool() {
        super(1, 2, 30, Thread.MIN_PRIORITY);
    }

    private static synchronized MinPriorityThreadPool get() {
        if (sInstance == null) {
            sInstance = new MinPriorityThreadPool();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        MinPriorityThreadPool pool;
        synchronized (MinPriorityThreadPool.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
