/*
 * Mirrors the level and Throwable overloads of android.util.Log behind a runtime switch. The flag
 * is read on every call, so changing it takes effect at the next log line. Callers still pay for
 * building message strings whose output is then suppressed.
 */
package app.log;

import android.util.Log;

import app.signaling.DebugFlags;

/**
 * Every method forwards to android.util.Log only while DebugFlags.debugEnabled is true; otherwise the
 * call does nothing.
 */
public class DebugLog
{
    /**
     * Log's int return value is dropped, so none of these wrappers report how many bytes were
     * written.
     */
    public static void d(String tag, String msg)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.w(tag, msg);
        }
    }

    /**
     * The Throwable overloads pass tr through, so Log appends its stack trace after the message.
     */
    public static void d(String tag, String msg, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.e(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.i(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.v(tag, msg, tr);
        }
    }

    /**
     * Warning is the only level with a tag-and-Throwable form that has no message, matching
     * Log.w(String, Throwable).
     */
    public static void w(String tag, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.w(tag, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        if (DebugFlags.debugEnabled)
        {
            Log.w(tag, msg, tr);
        }
    }
}
