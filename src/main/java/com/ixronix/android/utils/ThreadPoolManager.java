package com.ixronix.android.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全局后台线程池
 */
public class ThreadPoolManager {

    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);

    private static final ThreadPoolExecutor EXECUTOR;

    static {
        final AtomicInteger count = new AtomicInteger();
        EXECUTOR = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /**
     * A task run by executeRx. run() executes on a pool thread and hands its results to
     * subscriber.
     */
    public static abstract class RxRunnable<T> implements Runnable {
        protected Subscriber<? super T> subscriber;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    /**
     * Runs the task on a pool thread.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    /**
     * Runs the task on a pool thread when the returned Observable is subscribed; what the task
     * emits is delivered on the main thread.
     */
    public static <T> Observable<T> executeRx(final RxRunnable<T> runnable) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                runnable.subscriber = subscriber;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.from(EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
    }
}
