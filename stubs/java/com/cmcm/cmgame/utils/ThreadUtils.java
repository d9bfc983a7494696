// Stand-in for the game SDK's ThreadUtils (the SDK is not served): runs on the main thread.
package com.cmcm.cmgame.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
