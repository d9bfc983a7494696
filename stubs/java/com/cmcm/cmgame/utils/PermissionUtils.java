// Stand-in for the game SDK's PermissionUtils (the SDK is not served): whether the permissions the games want are held.
package com.cmcm.cmgame.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(AppInfo.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
