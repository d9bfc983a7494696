/*
 * Wraps android.util.Log so that each level (d, e, i, v, w) writes only while the static
 * BLEControl.BLEDevelopMode flag is true, and otherwise does nothing. Each level has an overload
 * with and without a Throwable. The flag is read on every call, so changing it takes effect on the
 * next log call.
 */
package com.garleno.blelib.logging;

import android.util.Log;

import com.garleno.blelib.base.BLEControl;

/**
 * 增加的Log工具类
 */

public class LogUtilBLE {
    public static void d(String tag, String msg) {
        // With the flag false, the caller still builds the message string; only the Log call is
        // skipped.
        if (BLEControl.BLEDevelopMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BLEControl.BLEDevelopMode) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BLEControl.BLEDevelopMode) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (BLEControl.BLEDevelopMode) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (BLEControl.BLEDevelopMode) {
            Log.w(tag, msg);
        }
    }


    public static void d(String tag, String msg,Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.d(tag, msg,throwable);
        }
    }

    public static void e(String tag, String msg,Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.e(tag, msg,throwable);
        }
    }

    public static void i(String tag, String msg,Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.i(tag, msg,throwable);
        }
    }

    public static void v(String tag, String msg,Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.v(tag, msg,throwable);
        }
    }

    /**
     * Unlike the other overloads, this one takes no message and passes only the throwable to
     * Log.w.
     */
    public static void w(String tag, Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.w(tag,throwable);
        }
    }
    public static void w(String tag, String msg,Throwable throwable) {
        if (BLEControl.BLEDevelopMode) {
            Log.w(tag, msg,throwable);
        }
    }
}
