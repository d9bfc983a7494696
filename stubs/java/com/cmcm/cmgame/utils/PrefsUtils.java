// Stand-in for the game SDK's PrefsUtils (the SDK is not served): the game-token and config store, over SharedPreferences.
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences("cmgamesdk_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
