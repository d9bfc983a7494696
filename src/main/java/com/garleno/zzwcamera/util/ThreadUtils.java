package com.garleno.zzwcamera.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread's looper or on the module's pool (MyThreadPool).
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnSubThread(Runnable runnable) {
        MyThreadPool.getInstance().execute(runnable);
    }
}
