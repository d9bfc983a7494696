/*
 * Lazily creates one cached thread pool on first request and returns that same executor on every
 * later call.
 */
package com.torrovia.doorbellphone.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static ExecutorService cachedPool = null;

    public static ExecutorService getCachedThreadPool(){
        if(cachedPool == null){
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }

}
