// Stand-in for the game SDK's GameLog (the SDK is not served): its log, to android.util.Log.
package com.cmcm.cmgame.common.log;

import android.util.Log;

public class GameLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }
}
