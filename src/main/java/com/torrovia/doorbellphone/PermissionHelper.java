/*
 * Checks camera and external-storage write, with request code 10, before
 * SmartDoorActivity.getFaceMulti runs, and asks the system directly with no rationale step. The
 * result handler, called from the activity's callback, runs getFaceMulti on a full grant. It calls
 * faceMultiNeverAsk only when the system will no longer ask, so a plain denial gets no callback.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] FACE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void checkFacePermissions(SmartDoorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, FACE_PERMISSIONS)) {
            target.getFaceMulti();
        } else {
            ActivityCompat.requestPermissions(target, FACE_PERMISSIONS, 10);
        }
    }

    static void onRequestPermissionsResult(SmartDoorActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 10) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getFaceMulti();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, FACE_PERMISSIONS)) {
                target.faceMultiNeverAsk();
            }
        }
    }
}
