/*
 * Guards ActivityMain's scanner launch behind the CAMERA runtime permission.
 * getCameraPerWithPermissionCheck calls getCameraPer directly when the permission is held, or else
 * requests it with code 4. The activity forwards the result here, and onRequestPermissionsResult
 * opens the scanner on grant.
 */
package com.garleno.zzwcamera.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityMainPermissionsDispatcher {

    private static final String[] PERMISSION_GETCAMERAPER = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_GETCAMERAPER = 4;

    private ActivityMainPermissionsDispatcher() {
    }

    static void getCameraPerWithPermissionCheck(ActivityMain target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPER)) {
            target.getCameraPer();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPER, REQUEST_GETCAMERAPER);
        }
    }

    static void onRequestPermissionsResult(ActivityMain target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCAMERAPER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getCameraPer();
                } else {
                    // A denial that can still show a rationale gets no callback; only a denial
                    // with no rationale reports through cameraNeverAsk.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPER)) {
                        target.cameraNeverAsk();
                    }
                }
                break;
            default:
                break;
        }
    }
}
