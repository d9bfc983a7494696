/*
 * Runs two MainActivity actions behind runtime permission checks: adding the door contact needs
 * contacts read and write (request code 8), and the update download needs external storage write
 * (code 9). Each check method runs the action at once when the permissions are already held.
 * Otherwise it hands MainActivity a request object for its rationale UI, or asks the system
 * directly. MainActivity must forward its permission results to onRequestPermissionsResult. The
 * storage path keeps its download URL in a static pending request from the ask until the answer,
 * and clears it after each code-9 result.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * MainActivity's permission checks: contacts before the door contact is added (code 8), storage
 * before the update download (code 9).
 */
final class AppUpdater {
    private static final int REQUEST_GETWRITECONTACTS = 8;
    private static final String[] PERMISSION_GETWRITECONTACTS = new String[]{"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};
    private static final int REQUEST_GETSTORAGE = 9;
    private static final String[] PERMISSION_GETSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds the request built by the last storage check that lacked the permission, so its URL
     * survives until the system answers. Because it is static, a second check before the answer
     * replaces the first one's URL.
     */
    private static GrantableRequest pendingStorageRequest;

    private AppUpdater() {
    }

    static void getWriteContactsWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITECONTACTS)) {
            target.getWriteContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITECONTACTS)) {
            target.onShowRationaleContacts(new WriteContactsRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETWRITECONTACTS, REQUEST_GETWRITECONTACTS);
        }
    }

    /**
     * url is not inspected here; it is only carried through to target.getStorage, now or after a
     * grant.
     */
    static void getStorageWithPermissionCheck(MainActivity target, String url) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSTORAGE)) {
            target.getStorage(url);
            return;
        }
        // Built before the branch so that both the rationale path and the direct system request
        // lead back to the same URL on a grant.
        pendingStorageRequest = new StorageRequest(target, url);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSTORAGE)) {
            target.onShowRationaleWriteExternalStorage(pendingStorageRequest);
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGE, REQUEST_GETSTORAGE);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        // The contacts path keeps no pending object, because it carries no argument; a grant calls
        // getWriteContacts directly.
        if (requestCode == REQUEST_GETWRITECONTACTS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getWriteContacts();
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITECONTACTS)) {
                target.getWriteContactsDenied();
            } else {
                target.getWriteContactsNeverAsk();
            }
        } else if (requestCode == REQUEST_GETSTORAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // If nothing was pending, because the static was never set or was already cleared,
                // a grant starts nothing.
                if (pendingStorageRequest != null) {
                    pendingStorageRequest.grant();
                }
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSTORAGE)) {
                target.onPermissionDeniedWriteExternalStorage();
            } else {
                target.onNeverAskAgainWriteExternalStorage();
            }
            // Cleared on every code-9 result, granted or not, so a later result cannot replay an
            // old URL.
            pendingStorageRequest = null;
        }
    }

    /**
     * Handed to MainActivity's rationale UI: proceed asks the system again and cancel reports a
     * denial.
     */
    private static final class WriteContactsRequest implements PermissionRequest {
        /**
         * Kept weak so that a rationale dialog outliving the screen does not hold the activity.
         * Each method does nothing once the activity has been collected.
         */
        private final WeakReference<MainActivity> weakTarget;

        private WriteContactsRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_GETWRITECONTACTS, REQUEST_GETWRITECONTACTS);
            }
        }

        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target != null) {
                target.getWriteContactsDenied();
            }
        }
    }

    /**
     * Also implements grant, which onRequestPermissionsResult calls when code 9 comes back
     * granted, so the download runs with the saved URL.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<MainActivity> weakTarget;
        private final String url;

        private StorageRequest(MainActivity target, String url) {
            this.weakTarget = new WeakReference<>(target);
            this.url = url;
        }

        public void grant() {
            MainActivity target = weakTarget.get();
            if (target != null) {
                target.getStorage(url);
            }
        }

        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGE, REQUEST_GETSTORAGE);
            }
        }

        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedWriteExternalStorage();
            }
        }
    }
}
