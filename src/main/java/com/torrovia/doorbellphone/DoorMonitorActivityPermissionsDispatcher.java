/*
 * Runs DoorMonitorActivity.getMicMulti(pos) only when the audio recording permission is held,
 * using request code 8. If the permission is missing, the position is kept in a static pending
 * request. That request is offered to the rationale UI, or a direct system request follows. The
 * activity's result callback must forward to onRequestPermissionsResult, which runs the pending
 * request on a grant, reports denials to the activity, and then clears it.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DoorMonitorActivityPermissionsDispatcher {
    private static final String[] MIC_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Static, so only one outstanding position is kept; a new check before the answer replaces it.
     */
    private static GrantableRequest pendingRequest;

    static void getMicMultiWithPermissionCheck(DoorMonitorActivity target, int pos) {
        if (PermissionUtils.hasSelfPermissions(target, MIC_PERMISSIONS)) {
            target.getMicMulti(pos);
            return;
        }
        // Set before the branch, so both the rationale path and the direct request resume with
        // this pos on a grant.
        pendingRequest = new MicPermissionRequest(target, pos);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, MIC_PERMISSIONS)) {
            target.onShowRationaleRecordAudio(pendingRequest);
        } else {
            ActivityCompat.requestPermissions(target, MIC_PERMISSIONS, 8);
        }
    }

    static void onRequestPermissionsResult(DoorMonitorActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 8) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // Null when no check set it, in which case a grant does nothing.
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, MIC_PERMISSIONS)) {
                target.onPermissionDeniedRecordAudio();
            } else {
                target.onNeverAskAgainRecordAudio();
            }
            // Cleared after every code-8 result, so an old pos is never reused by a later answer.
            pendingRequest = null;
        }
    }

    private static final class MicPermissionRequest implements GrantableRequest {
        private final WeakReference<DoorMonitorActivity> weakTarget;
        /**
         * Passed back unchanged to getMicMulti when the permission is granted.
         */
        private final int pos;

        private MicPermissionRequest(DoorMonitorActivity target, int pos) {
            this.weakTarget = new WeakReference<>(target);
            this.pos = pos;
        }

        public void grant() {
            DoorMonitorActivity target = this.weakTarget.get();
            if (target != null) {
                target.getMicMulti(this.pos);
            }
        }

        public void proceed() {
            DoorMonitorActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, DoorMonitorActivityPermissionsDispatcher.MIC_PERMISSIONS, 8);
            }
        }

        public void cancel() {
            DoorMonitorActivity target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedRecordAudio();
            }
        }
    }
}
