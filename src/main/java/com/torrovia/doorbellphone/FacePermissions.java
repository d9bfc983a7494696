package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FacePermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestFacePermission(AcitvityMyHouse cutPhotoActivity) {
        if (PermissionUtils.hasSelfPermissions(cutPhotoActivity, CAMERA_STORAGE_PERMISSIONS)) {
            cutPhotoActivity.getFaceMulti();
        } else {
            ActivityCompat.requestPermissions(cutPhotoActivity, CAMERA_STORAGE_PERMISSIONS, 0);
        }
    }

    static void onFacePermissionResult(AcitvityMyHouse cutPhotoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    cutPhotoActivity.getFaceMulti();
                    return;
                }
                break;
            default:
                break;
        }
    }
}
