package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ElevatorPermissionsDispatcher {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    static void getStorageWithCheck(ActivityElevator cutPhotoActivity) {
        if (PermissionUtils.hasSelfPermissions(cutPhotoActivity, LOCATION_PERMISSIONS)) {
            cutPhotoActivity.getStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(cutPhotoActivity, LOCATION_PERMISSIONS)) {
            cutPhotoActivity.onShowRationaleWriteExternalStorage(new ElevatorPermissionRequest(cutPhotoActivity));
        } else {
            ActivityCompat.requestPermissions(cutPhotoActivity, LOCATION_PERMISSIONS, 3);
        }
    }

    static void onRequestPermissionsResult(ActivityElevator cutPhotoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    cutPhotoActivity.getStorage();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(cutPhotoActivity, LOCATION_PERMISSIONS)) {
                    cutPhotoActivity.onPermissionDeniedWriteExternalStorage();
                } else {
                    cutPhotoActivity.onNeverAskAgainWriteExternalStorage();
                }
                break;
            default:
                break;
        }
    }

    private static final class ElevatorPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityElevator> weakTarget;

        private ElevatorPermissionRequest(ActivityElevator target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            ActivityElevator target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ElevatorPermissionsDispatcher.LOCATION_PERMISSIONS, 3);
            }
        }

        public void cancel() {
            ActivityElevator target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedWriteExternalStorage();
            }
        }
    }
}
