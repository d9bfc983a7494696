/*
 * Holds no state of its own; the calls go straight to the helpers and return their values.
 */
package com.garleno.zzwcamera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.garleno.zzwcamera.iface.SavePicToSdCardListener;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.FileUtils;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

/**
 * The camera module's names for the app's helpers: the same "app" preference file and the same
 * implementations (AppUtils, FileUtils, DateUtil).
 */
public class UserUtilLib {

    /**
     * Passed to AppUtils; nothing is stored in this class.
     */
    public static void setContext(Context context) {
        AppUtils.setContext(context);
    }

    /**
     * name picks the preference file and key picks the entry; the value is whatever AppUtils
     * returns for it.
     */
    public static String ReadSharedPerference(String name, String key) {
        return AppUtils.ReadSharedPerference(name, key);
    }

    public static void SharedPerferencesCreat(String name, String key, String value) {
        AppUtils.SharedPerferencesCreat(name, key, value);
    }

    public static boolean isNetConneted(Context context) {
        return AppUtils.isNetConneted(context);
    }

    public static String randomString(int length) {
        return AppUtils.randomString(length);
    }

    /**
     * Two overloads take the milliseconds as a number or as text, and DateUtil formats both.
     */
    public static String timeLong2Str(long millis) {
        return DateUtil.timeLong2Str(millis);
    }

    public static String timeLong2Str(String millis) {
        return DateUtil.timeLong2Str(millis);
    }

    public static String getSDOrDataCardPath() {
        return FileUtils.getSDOrDataCardPath();
    }

    public static String getSystemTime() {
        return FileUtils.getSystemTime();
    }

    /** dir is the folder of path; it is made when missing. */
    public static void savePicToSdCarcd(String dir, String path, Bitmap bitmap, Activity activity,
                                        SavePicToSdCardListener listener) {
        // The saving and the listener's callback are left to FileUtils, which gets the target
        // path, the bitmap and the activity.
        FileUtils.savePicToSdCarcd(path, bitmap, activity, listener);
    }
}
