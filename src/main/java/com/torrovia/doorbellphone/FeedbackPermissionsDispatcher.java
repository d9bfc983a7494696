/*
 * Asks for camera and read-storage together, with request code 1 and no rationale step, before
 * ActivityAddFeedBack.feedbackMulti runs. onFeedbackPermissionResult, fed from the activity's
 * result callback, runs feedbackMulti on a full grant and makes no call otherwise.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FeedbackPermissionsDispatcher {
    private static final String[] CAMERA_READ_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestFeedbackPermission(ActivityAddFeedBack target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_READ_STORAGE_PERMISSIONS)) {
            target.feedbackMulti();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_READ_STORAGE_PERMISSIONS, 1);
        }
    }

    static void onFeedbackPermissionResult(ActivityAddFeedBack target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Every requested permission must be granted; a single denial of either one skips
                // feedbackMulti.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.feedbackMulti();
                    return;
                }
                break;
            default:
                break;
        }
    }
}
