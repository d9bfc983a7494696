/*
 * Keeps ActivityAddMember's readContacts behind the read-contacts permission, using request code
 * 2. requestReadContactsPermission calls readContacts when the permission is held, shows a
 * rationale when the system says one is due, and otherwise requests directly. The activity must
 * forward its result to onReadContactsPermissionResult. The rationale's
 * ReadContactsPermissionRequest either repeats the request or reports a denial.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReadContactsPermissions {
    private static final String[] READ_CONTACTS_PERMISSIONS = new String[]{"android.permission.READ_CONTACTS"};

    static void requestReadContactsPermission(ActivityAddMember target) {
        if (PermissionUtils.hasSelfPermissions(target, READ_CONTACTS_PERMISSIONS)) {
            target.readContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, READ_CONTACTS_PERMISSIONS)) {
            target.onShowRationaleReadContacts(new ReadContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, READ_CONTACTS_PERMISSIONS, 2);
        }
    }

    static void onReadContactsPermissionResult(ActivityAddMember target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // After a refusal, a rationale still being due means an ordinary denial. Without
                // one, the user blocked further prompts and onNeverAskAgainReadContacts runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readContacts();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, READ_CONTACTS_PERMISSIONS)) {
                    target.onPermissionDeniedReadContacts();
                } else {
                    target.onNeverAskAgainReadContacts();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A weak reference lets the activity be collected while the rationale waits. proceed and
     * cancel are no-ops once it is gone.
     */
    private static final class ReadContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityAddMember> weakTarget;

        private ReadContactsPermissionRequest(ActivityAddMember target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            ActivityAddMember target = this.weakTarget.get();
            if (target != null) {
                // Code 2 sends the answer back into onReadContactsPermissionResult.
                ActivityCompat.requestPermissions(target, ReadContactsPermissions.READ_CONTACTS_PERMISSIONS, 2);
            }
        }

        public void cancel() {
            ActivityAddMember target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedReadContacts();
            }
        }
    }
}
