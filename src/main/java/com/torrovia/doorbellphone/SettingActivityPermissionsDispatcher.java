/*
 * Runs SettingActivity.getStorage(downloadToken) only when the external-storage write permission
 * is held, using request code 7. If the permission is missing, the token is kept in a static
 * pending request. That request is offered to the rationale UI, or a direct system request
 * follows. The activity must forward its results to onRequestPermissionsResult, which runs the
 * pending request on a grant, reports denials to the activity, and clears it after every code-7
 * answer.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SettingActivityPermissionsDispatcher {
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Static, so only the latest outstanding token is kept; a second check before the answer
     * replaces the first.
     */
    private static GrantableRequest pendingRequest;

    static void getStorageWithPermissionCheck(SettingActivity target, String downloadToken) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.getStorage(downloadToken);
            return;
        }
        // Built before the branch so that both the rationale path and the direct request lead back
        // to this token on a grant.
        pendingRequest = new SettingStorageRequest(target, downloadToken);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.onShowRationaleWriteExternalStorage(pendingRequest);
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 7);
        }
    }

    static void onRequestPermissionsResult(SettingActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 7) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // With nothing pending, because it was never set or was already cleared, a grant
                // starts nothing.
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                target.onPermissionDeniedWriteExternalStorage();
            } else {
                target.onNeverAskAgainWriteExternalStorage();
            }
            // Cleared on every code-7 result, granted or not, so a later answer cannot reuse an
            // old token.
            pendingRequest = null;
        }
    }

    private static final class SettingStorageRequest implements GrantableRequest {
        private final WeakReference<SettingActivity> weakTarget;
        /**
         * Passed back unchanged to getStorage when grant runs.
         */
        private final String downloadToken;

        private SettingStorageRequest(SettingActivity target, String downloadToken) {
            this.weakTarget = new WeakReference<>(target);
            this.downloadToken = downloadToken;
        }

        public void grant() {
            SettingActivity target = this.weakTarget.get();
            if (target != null) {
                target.getStorage(this.downloadToken);
            }
        }

        public void proceed() {
            SettingActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 7);
            }
        }

        public void cancel() {
            SettingActivity target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedWriteExternalStorage();
            }
        }
    }
}
