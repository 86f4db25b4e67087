package com.baidu.music.manager;

/**
 * The SDK's thread pool for jobs whose callers keep the Job (to cancel it), such as lyric downloads. Created on first use; close() shuts it down and drops waiting
 * jobs, and a later submit starts a new one.
 */
public final class JobManager extends ThreadPool {

    private static JobManager sInstance;

    private JobManager() {
        super(2, 4, 30, Thread.NORM_PRIORITY);
    }

    private static synchronized JobManager get() {
        if (sInstance == null) {
            sInstance = new JobManager();
        }
        return sInstance;
    }

    public static void submit(Job job) {
        get().put(job);
    }

    public static void close() {
        JobManager pool;
        synchronized (JobManager.class) {
            pool = sInstance;
            sInstance = null;
        }
        if (pool != null) {
            pool.shutdown();
        }
    }
}
