package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreatePasswdActivityPermissionsDispatcher {
    private static final String[] PASSWD_STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void getStorageWithPermissionCheck(CreatPasswdActivity cutPhotoActivity) {
        if (PermissionUtils.hasSelfPermissions(cutPhotoActivity, PASSWD_STORAGE_PERMISSIONS)) {
            cutPhotoActivity.getStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(cutPhotoActivity, PASSWD_STORAGE_PERMISSIONS)) {
            cutPhotoActivity.onShowRationaleWriteExternalStorage(new CreatePasswdPermissionRequest(cutPhotoActivity));
        } else {
            ActivityCompat.requestPermissions(cutPhotoActivity, PASSWD_STORAGE_PERMISSIONS, 6);
        }
    }

    static void onPasswdStoragePermissionResult(CreatPasswdActivity cutPhotoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    cutPhotoActivity.getStorage();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(cutPhotoActivity, PASSWD_STORAGE_PERMISSIONS)) {
                    cutPhotoActivity.onPermissionDeniedWriteExternalStorage();
                } else {
                    cutPhotoActivity.onNeverAskAgainWriteExternalStorage();
                }
                break;
            default:
                break;
        }
    }

    private static final class CreatePasswdPermissionRequest implements PermissionRequest {
        private final WeakReference<CreatPasswdActivity> weakTarget;

        private CreatePasswdPermissionRequest(CreatPasswdActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            CreatPasswdActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CreatePasswdActivityPermissionsDispatcher.PASSWD_STORAGE_PERMISSIONS, 6);
            }
        }

        public void cancel() {
            CreatPasswdActivity target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedWriteExternalStorage();
            }
        }
    }
}
