/*
 * Lazily creates one shared fixed thread pool sized to the processor count and runs submitted
 * tasks on it through the static execute method.
 */
package com.ixronix.echo.danmu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
	private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
	
	private static ExecutorManager instance;
	
	private ExecutorService executor = null;

    private ExecutorManager(){
		initExecutor();
	}

    private static class Holder{
        private static ExecutorManager INSTANCE = new ExecutorManager();
    }
	
	public static ExecutorManager getInstance(){
		return Holder.INSTANCE;
	}
	
	public void initExecutor() {
		// The pool is created only when absent, so repeated calls never replace it.
		if (null == executor) {
			executor = Executors.newFixedThreadPool(CORE_COUNT);
		}
	}
	
	public static void execute(Runnable task) {
		// Tasks queue when all threads are busy, since a fixed pool never grows past CORE_COUNT
		// threads.
		getInstance().executor.execute(task);
	}
	
}
