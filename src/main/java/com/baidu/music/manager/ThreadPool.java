/*
 * Base for thread pools that run Job objects. put submits a job's runnable to a ThreadPoolExecutor
 * and records its Future in a weak map; if the job has a max time, it also posts a delayed timeout
 * message to a handler on the main looper. That handler calls onTimeOut on unfinished jobs and
 * then cancels the job. remove and purge cancel futures through the map, and shutdown purges
 * before stopping the executor.
 */
package com.baidu.music.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.music.util.LogUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPool {
    protected static final String TAG = "ThreadPool";

    private static final int MSG_TIMEOUT = 1;

    /**
     * Weak keys let a job with no remaining references drop out of the map without an explicit
     * remove.
     */
    private WeakHashMap<Job, Future<?>> mThreads = new WeakHashMap<Job, Future<?>>();

    private LinkedBlockingQueue<Runnable> mBlockQueue = new LinkedBlockingQueue<Runnable>();

    private ThreadPoolExecutor mPool;

    /**
     * Static, so every pool shares one main-thread handler. cancel runs even for jobs that already
     * finished.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    Job j = (Job) msg.obj;
                    if (j != null) {
                        if (!j.isFinish()) {
                            LogUtil.d(TAG, j.getName() + " time out!");
                            j.onTimeOut();
                        }
                        j.cancel();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private ThreadPool() {

    }

    public ThreadPool(int coreSize, int maxSize, long keepAlive, final int threadPriority) {
        // With an unbounded LinkedBlockingQueue the executor never grows beyond coreSize threads,
        // since extra threads start only when the queue is full. keepAlive is in seconds.
        mPool = new ThreadPoolExecutor(coreSize, maxSize, keepAlive, TimeUnit.SECONDS, mBlockQueue,
                new ThreadFactory() {

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread th = new Thread(r);
                        th.setPriority(threadPriority);
                        return th;
                    }
                });
    }

    void put(Job job) {
        if (job != null) {
            LogUtil.d(TAG, "Put " + job.getName() + " into thread pool!");
            // A max time of 0 or less means no timeout is scheduled.
            if (job.getMaxTime() > 0) {
                // 放入超时机制
                Message msg = mHandler.obtainMessage(MSG_TIMEOUT, job);
                mHandler.sendMessageDelayed(msg, job.getMaxTime());
            }

            Future<?> f = mPool.submit(job.getRunnable());
            job.setThreadPool(this);
            mThreads.put(job, f);
        }
    }

    void remove(Job job) {
        if (job != null) {
            Future<?> f = mThreads.remove(job);
            if (f != null) {
                f.cancel(true);
            }

            mPool.remove(job.getRunnable());
            job.setThreadPool(null);
        }
    }

    void purge() {
        mPool.purge();
        // Clearing the queue drops jobs that have not started, so they never run; running jobs are
        // interrupted through their futures below.
        mBlockQueue.clear();
        if (!mThreads.isEmpty()) {
            try {
                // Loops over a copy of the keys because the weak map can change during iteration;
                // a ConcurrentModificationException is only printed.
                List<Job> jobs = new ArrayList<Job>(mThreads.keySet());
                for (Job j : jobs) {
                    Future<?> f = mThreads.get(j);
                    LogUtil.d(TAG, "Purge thread pool, " + j.getName() + " removed!");
                    if (f != null) {
                        f.cancel(true);
                    }
                }
                mThreads.clear();
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }

    }

    public void shutdown() {
        // Purging first keeps queued jobs from running, and the stopped executor rejects any later
        // put.
        purge();
        mPool.shutdown();
    }
}
