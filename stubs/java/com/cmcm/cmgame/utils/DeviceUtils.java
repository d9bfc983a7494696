// Stand-in for the game SDK's DeviceUtils (the SDK is not served).
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
