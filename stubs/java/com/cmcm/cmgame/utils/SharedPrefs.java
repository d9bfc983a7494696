// Stand-in for the game SDK's SharedPrefs (the SDK is not served): the account store, over SharedPreferences.
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences("cmgamesdk_account", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
