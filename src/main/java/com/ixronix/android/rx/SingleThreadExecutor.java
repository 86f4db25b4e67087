/*
 * Process-wide executor backed by one worker thread named from THREAD_NAME, so submitted commands
 * run one at a time in the order they were submitted.
 */
package com.ixronix.android.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.internal.util.RxThreadFactory;

public class SingleThreadExecutor implements Executor {

    public static final String THREAD_NAME = "RxSingleExecutor";
    private ExecutorService executor;

    /**
     * The holder class is initialized on the first getInstance call, which creates the executor
     * lazily and only once under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private static SingleThreadExecutor INSTANCE = new SingleThreadExecutor();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static SingleThreadExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SingleThreadExecutor() {
        executor = Executors.newSingleThreadExecutor(new RxThreadFactory(THREAD_NAME));
    }
}
