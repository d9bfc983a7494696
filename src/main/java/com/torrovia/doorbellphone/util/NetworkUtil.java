package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Type of the active network: -1 none, 1 Wi-Fi, 2 mobile.
 */
public class NetworkUtil {

    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
