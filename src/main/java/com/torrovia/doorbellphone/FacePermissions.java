/*
 * Applies the same camera-and-storage gate to AcitvityMyHouse, using request code 0. The request
 * method calls getFaceMulti directly when both permissions are held. The result handler, fed from
 * the activity's permission callback, calls it only when every entry in grantResults is a grant.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FacePermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestFacePermission(AcitvityMyHouse target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_STORAGE_PERMISSIONS)) {
            target.getFaceMulti();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_STORAGE_PERMISSIONS, 0);
        }
    }

    static void onFacePermissionResult(AcitvityMyHouse target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getFaceMulti();
                    return;
                }
                // On a refusal nothing more is called on the activity.
                break;
            default:
                break;
        }
    }
}
