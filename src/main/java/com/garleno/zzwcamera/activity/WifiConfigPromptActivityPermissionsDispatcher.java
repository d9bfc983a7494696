/*
 * Checks and requests the two permissions needed before Wi-Fi setup and sends the outcome back to
 * WifiConfigPromptActivity. Request code 6 ties the request to the later
 * onRequestPermissionsResult call, and any other code is ignored.
 */
package com.garleno.zzwcamera.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WifiConfigPromptActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETWIFIPER = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO"};
    private static final int REQUEST_GETWIFIPER = 6;

    private WifiConfigPromptActivityPermissionsDispatcher() {
    }

    static void getWifiPerWithPermissionCheck(WifiConfigPromptActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWIFIPER)) {
            target.getWifiPer();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETWIFIPER, REQUEST_GETWIFIPER);
        }
    }

    /**
     * Granted permissions lead to getWifiPer; a denial with no rationale to show means the user
     * chose not to be asked again and calls wifiPerNeverAsk; a plain denial does nothing, so Next
     * can ask again.
     */
    static void onRequestPermissionsResult(WifiConfigPromptActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETWIFIPER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getWifiPer();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWIFIPER)) {
                    target.wifiPerNeverAsk();
                }
                break;
            default:
                break;
        }
    }
}
