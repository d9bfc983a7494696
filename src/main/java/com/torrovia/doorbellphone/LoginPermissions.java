/*
 * Keeps ActivityLogin's getMulti behind the write-external-storage permission, using request code
 * 4. requestLoginStoragePermission calls getMulti when the permission is held, shows the
 * activity's rationale when the system says one is due, and otherwise requests directly. The
 * activity forwards its result to onLoginStoragePermissionResult. The rationale gets a
 * LoginPermissionRequest: proceed repeats the request and cancel reports a denial.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginPermissions {
    private static final String[] LOGIN_STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestLoginStoragePermission(ActivityLogin target) {
        if (PermissionUtils.hasSelfPermissions(target, LOGIN_STORAGE_PERMISSIONS)) {
            target.getMulti();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOGIN_STORAGE_PERMISSIONS)) {
            target.onShowRationaleWriteExternalStorage(new LoginPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, LOGIN_STORAGE_PERMISSIONS, 4);
        }
    }

    static void onLoginStoragePermissionResult(ActivityLogin target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // After a refusal, a rationale still being due marks an ordinary denial. If none
                // is due, the user has chosen not to be asked again, so the never-ask path runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOGIN_STORAGE_PERMISSIONS)) {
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
     * Holds the activity only weakly, so a rationale dialog left open does not keep a finished
     * activity in memory. Both methods do nothing once the activity has been collected.
     */
    private static final class LoginPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityLogin> weakTarget;

        private LoginPermissionRequest(ActivityLogin target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            ActivityLogin target = this.weakTarget.get();
            if (target != null) {
                // Reuses code 4 so that the answer reaches onLoginStoragePermissionResult.
                ActivityCompat.requestPermissions(target, LoginPermissions.LOGIN_STORAGE_PERMISSIONS, 4);
            }
        }

        public void cancel() {
            ActivityLogin target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedWriteExternalStorage();
            }
        }
    }
}
