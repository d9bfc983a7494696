/*
 * Lazily starts a single HandlerThread named "ZZWPushHandler" and hands out its Looper so callers
 * can build Handlers that run on that thread.
 */
package com.garleno.distributedpush.engine;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 创建处理消息的线程HandlerThread
 */

public final class PushEngine {

    private static Looper sWorkerLooper = null;


    /**
     * @apiNote 创建工作线程的Looper
     * @return Looper线程
     */
    public static Looper getWorkerLooper() {
        if (sWorkerLooper == null)
            synchronized (PushEngine.class) {
                if (sWorkerLooper == null) {
                    HandlerThread thread = new HandlerThread("ZZWPushHandler");
                    thread.start();
                    // getLooper blocks until the started thread has prepared its Looper, so the
                    // value stored here is ready to use.
                    sWorkerLooper = thread.getLooper();
                }
            }
        return sWorkerLooper;
    }

    /**
     * @apiNote 释放HandlerThread
     */
    public static void releaseWorkerLooper() {
        synchronized (PushEngine.class){
            if (sWorkerLooper != null) {
                // quit discards messages still pending in the queue. Clearing the field lets the
                // next getWorkerLooper start a fresh thread.
                sWorkerLooper.quit();
                sWorkerLooper = null;
            }
        }
    }
}
