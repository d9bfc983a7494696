/*
 * Routes AJBGatewayActivity's camera permission request. The check method calls getCameraPer at
 * once when the CAMERA permission is already held, and otherwise asks the system with request code
 * 0. The activity must pass its permission results to onRequestPermissionsResult, which calls
 * getCameraPer on a grant, cameraNeverAsk when the user has chosen never to be asked again, and
 * nothing on a plain denial.
 */
package com.garleno.zzwcamera.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AJBGatewayActivityPermissionsDispatcher {
    private static final int REQUEST_GETCAMERAPER = 0;
    private static final String[] PERMISSION_GETCAMERAPER = new String[]{"android.permission.CAMERA"};

    private AJBGatewayActivityPermissionsDispatcher() {
    }

    static void getCameraPerWithPermissionCheck(AJBGatewayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPER)) {
            target.getCameraPer();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPER, REQUEST_GETCAMERAPER);
        }
    }

    static void onRequestPermissionsResult(AJBGatewayActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            // Matches REQUEST_GETCAMERAPER; any other request code drops through to default and
            // does nothing.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getCameraPer();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPER)) {
                    target.cameraNeverAsk();
                }
            default:
        }
    }
}
