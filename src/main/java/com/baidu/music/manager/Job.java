package com.baidu.music.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * A piece of SDK work run by a ThreadPool: run() on a pool thread, then onPostRun() on the main
 * thread unless the job was cancelled. A job with a maximum time (setMaxTime) that has not
 * finished by then gets onTimeOut() and is cancelled.
 */
public abstract class Job {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean mFinish;
    private volatile boolean mCancelled;
    private long mMaxTime;
    private ThreadPool mThreadPool;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            try {
                Job.this.run();
            } finally {
                mFinish = true;
            }
            if (!mCancelled) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) {
                            onPostRun();
                        }
                    }
                });
            }
        }
    };

    /**
     * The work, on a pool thread.
     */
    protected abstract void run();

    /**
     * After run(), on the main thread.
     */
    protected void onPostRun() {
    }

    /**
     * The job ran past its maximum time (main thread).
     */
    protected void onTimeOut() {
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * Milliseconds the job may run; 0 (the default) for no limit.
     */
    public long getMaxTime() {
        return mMaxTime;
    }

    public void setMaxTime(long maxTime) {
        mMaxTime = maxTime;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    Runnable getRunnable() {
        return mRunnable;
    }

    void setThreadPool(ThreadPool pool) {
        mThreadPool = pool;
    }

    /**
     * Stops the job: it no longer starts, a running one is interrupted, and onPostRun is not
     * called.
     */
    public void cancel() {
        mCancelled = true;
        ThreadPool pool = mThreadPool;
        if (pool != null) {
            pool.remove(this);
        }
    }
}
