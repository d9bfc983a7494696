/*
 * Wraps Android logging behind one static flag, which is true by default and set by
 * debug(boolean). While the flag is false, error messages are dropped too.
 */
package com.garleno.distributedpush.utils;

import android.util.Log;

public class LogUtil {

    private static boolean DEBUG = true;

    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String debug) {
        if (DEBUG) {
            Log.d(tag, debug);
        }
    }

    public static void e(String tag, String error) {
        if (DEBUG) {
            Log.e(tag, error);
        }
    }
}
