/*
 * Wraps the default thread factory and renames each new thread from the format and a counter.
 */
package com.lib.common.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a ThreadFactory whose threads are named by a format with one %d, filled with 0, 1, 2...
 */
public class NamedThreadFactoryBuilder {

    private String nameFormat;

    public NamedThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        // Copied at build time, so a later setNameFormat leaves built factories alone; each built
        // factory has its own counter from 0.
        final String format = nameFormat;
        final ThreadFactory backing = Executors.defaultThreadFactory();
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backing.newThread(runnable);
                // With no format set, threads keep their default names.
                if (format != null) {
                    // e.g. "scan-%d" names the threads scan-0, scan-1, scan-2 in creation order.
                    thread.setName(String.format(format, count.getAndIncrement()));
                }
                return thread;
            }
        };
    }
}
