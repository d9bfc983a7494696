package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FaceEnteringPermissions {
    private static final String[] FACE_ENTERING_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    static void requestFaceEnteringPermission(FaceEnteringSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, FACE_ENTERING_PERMISSIONS)) {
            target.getFaceMulti();
        } else {
            ActivityCompat.requestPermissions(target, FACE_ENTERING_PERMISSIONS, 9);
        }
    }

}
