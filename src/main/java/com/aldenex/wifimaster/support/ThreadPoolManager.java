/*
 * Shares one ThreadPoolExecutor, created on first use and sized from the CPU count, for running
 * Runnables through execute or the public executor field.
 */
package com.aldenex.wifimaster.support;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public ThreadPoolExecutor executor;

    public ThreadPoolManager() {

        // For example, with 4 processors the core size is 9 and the maximum is 10.
        int coreNum = Runtime.getRuntime().availableProcessors();
        // Because the queue is unbounded, the pool never grows past its core size, and keep-alive
        // applies only to threads above core, so it never takes effect. AbortPolicy throws
        // RejectedExecutionException when a task is refused, such as after shutdown.
        this.executor = new ThreadPoolExecutor(
                coreNum * 2 + 1,
                coreNum * 2 + 2,
                10L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()
        );

    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class SingletonHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
}
