/*
 * Runs CreatPasswdActivity.getStorage only when the external-storage write permission is held,
 * using request code 6. The check calls getStorage at once if the permission is granted. If the
 * system advises a rationale, it lets the activity show one with a request object; otherwise it
 * asks the system directly. The activity must forward its results to
 * onPasswdStoragePermissionResult, which turns grant, denial and permanent denial into the three
 * activity callbacks and ignores other codes.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreatePasswdActivityPermissionsDispatcher {
    private static final String[] PASSWD_STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void getStorageWithPermissionCheck(CreatPasswdActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PASSWD_STORAGE_PERMISSIONS)) {
            target.getStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PASSWD_STORAGE_PERMISSIONS)) {
            target.onShowRationaleWriteExternalStorage(new CreatePasswdPermissionRequest(target));
        } else {
            // Code 6 must match the case in onPasswdStoragePermissionResult and the code used by
            // proceed below.
            ActivityCompat.requestPermissions(target, PASSWD_STORAGE_PERMISSIONS, 6);
        }
    }

    static void onPasswdStoragePermissionResult(CreatPasswdActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getStorage();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PASSWD_STORAGE_PERMISSIONS)) {
                    target.onPermissionDeniedWriteExternalStorage();
                } else {
                    target.onNeverAskAgainWriteExternalStorage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Given to the rationale UI. It holds the activity weakly so that a dialog outliving the
     * screen does not keep it, and both methods do nothing once the activity is gone.
     */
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
