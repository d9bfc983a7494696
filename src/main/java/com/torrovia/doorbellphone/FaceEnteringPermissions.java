/*
 * Keeps FaceEnteringSuccessActivity's face capture behind the storage and camera permissions.
 * requestFaceEnteringPermission calls getFaceMulti at once when both are held; otherwise it asks
 * the system with request code 9. The activity must pass its permission result into
 * onRequestPermissionsResult, which either resumes the flow or reports which permission is
 * missing.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FaceEnteringPermissions {
    private static final String[] FACE_ENTERING_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private static final int REQUEST_FACE_ENTERING = 9;

    static void requestFaceEnteringPermission(FaceEnteringSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, FACE_ENTERING_PERMISSIONS)) {
            target.getFaceMulti();
        } else {
            ActivityCompat.requestPermissions(target, FACE_ENTERING_PERMISSIONS, REQUEST_FACE_ENTERING);
        }
    }

    static void onRequestPermissionsResult(FaceEnteringSuccessActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FACE_ENTERING:
                // On a refusal, index 1 (camera) is checked. If camera is held, the refused one
                // must be storage. If not, camera is reported, even when storage was refused too.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getFaceMulti();
                } else if (PermissionUtils.hasSelfPermissions(target, FACE_ENTERING_PERMISSIONS[1])) {
                    target.onPermissionDeniedWriteExternalStorage();
                } else {
                    target.onPermissionDeniedCamera();
                }
                break;
            default:
                break;
        }
    }

}
