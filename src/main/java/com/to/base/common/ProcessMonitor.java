/*
 * Logs a periodic snapshot of this process from one background thread: its name, pid, heap use and
 * thread count. getInstance keeps a single process-wide instance built from the first Application
 * passed in. start creates the scheduler once and returns early on later calls, so the snapshot
 * runs once a minute however often start is called.
 */
package com.to.base.common;

import android.app.Application;
import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 调试用：每分钟把本进程的名称、pid、内存和线程数写进日志。
 */
public class ProcessMonitor {

    private static final long INTERVAL_SECONDS = 60;
    /**
     * Created lazily under the class lock in getInstance; an Application passed on later calls is
     * ignored.
     */
    private static ProcessMonitor instance;

    private final Application application;
    private ScheduledExecutorService executor;

    private ProcessMonitor(Application application) {
        this.application = application;
    }

    public static synchronized ProcessMonitor getInstance(Application application) {
        if (instance == null) {
            instance = new ProcessMonitor(application);
        }
        return instance;
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ProcessMonitor");
                // Daemon, so the monitor thread does not keep the process alive on its own.
                thread.setDaemon(true);
                return thread;
            }
        });
        // The first snapshot runs at once (delay 0), then every 60 seconds at a fixed rate.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // Used heap is allocated minus free, so 40960 KB total with 10240 KB free logs
                // usedKB=30720.
                Logger.d("ProcessMonitor", MachineUtils.getProcessName(application),
                        "pid=" + Process.myPid(),
                        "usedKB=" + (runtime.totalMemory() - runtime.freeMemory()) / 1024,
                        "maxKB=" + runtime.maxMemory() / 1024,
                        "threads=" + Thread.activeCount());
            }
        }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }
}
