package com.torrovia.smarthouse.zzw.commonlib.thread;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool instances.
 */
public class ThreadPools {

    /**
     * Get a cached thread pool instance from the static inner class holder.
     */
    public static ExecutorService getCachedThreadPool() {
        return PoolHolder.POOL;
    }

    /**
     * Holder idiom: the pool is created on first use, and class initialization guarantees a single
     * instance across threads.
     */
    private static class PoolHolder {
        private static final ExecutorService POOL = Executors.newCachedThreadPool();
    }

    /**
     * Get a singleton RxJava scheduler backed by the same executor service.
     */
    public static Scheduler getScheduler() {
        return SchedulerHolder.SCHEDULER;
    }

    /**
     * Wraps the shared cached pool, so Rx work and direct submits draw threads from one executor.
     */
    private static class SchedulerHolder {
        private static final Scheduler SCHEDULER = Schedulers.from(getCachedThreadPool());
    }

}
