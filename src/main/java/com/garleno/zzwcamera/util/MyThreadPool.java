/*
 * Hands every caller one shared fixed thread pool, created on first use with twice as many threads
 * as there are available processors.
 */
package com.garleno.zzwcamera.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadPool {

    private static ExecutorService fixThreadPool;

    public static ExecutorService getInstance(){
        // With 4 processors the pool has 8 threads.
        if (null == fixThreadPool){
            //根据 CPU 数目初始化核心池的最大容量
            fixThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
        }
        return fixThreadPool;
    }
}
