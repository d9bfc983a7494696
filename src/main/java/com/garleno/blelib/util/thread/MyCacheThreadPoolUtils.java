package com.garleno.blelib.util.thread;

import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;

import java.util.concurrent.ExecutorService;

import io.reactivex.Scheduler;

/**
 * The BLE library's name for the common cached pool (ThreadPools).
 */
public class MyCacheThreadPoolUtils {

    public static ExecutorService getCachedThreadPool() {
        return ThreadPools.getCachedThreadPool();
    }

    public static Scheduler getScheduler() {
        return ThreadPools.getScheduler();
    }
}
