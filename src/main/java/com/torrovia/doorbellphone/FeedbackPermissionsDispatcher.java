package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FeedbackPermissionsDispatcher {
    private static final String[] CAMERA_READ_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestFeedbackPermission(ActivityAddFeedBack cutPhotoActivity) {
        if (PermissionUtils.hasSelfPermissions(cutPhotoActivity, CAMERA_READ_STORAGE_PERMISSIONS)) {
            cutPhotoActivity.feedbackMulti();
        } else {
            ActivityCompat.requestPermissions(cutPhotoActivity, CAMERA_READ_STORAGE_PERMISSIONS, 1);
        }
    }

    static void onFeedbackPermissionResult(ActivityAddFeedBack cutPhotoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    cutPhotoActivity.feedbackMulti();
                    return;
                }
                break;
            default:
                break;
        }
    }
}
