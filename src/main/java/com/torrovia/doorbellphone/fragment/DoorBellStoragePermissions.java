/*
 * Handles the write-storage permission result for a DoorBellFragment under request code 7. When
 * the permission is granted it runs a pending GrantableRequest; when refused, it tells the
 * fragment whether the denial was permanent.
 */
package com.torrovia.doorbellphone.fragment;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DoorBellStoragePermissions {
  private static final String[] WRITE_STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest pendingCallback;

  static void handleWriteStorageResult(DoorBellFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 7:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingCallback != null) {
            pendingCallback.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_PERMISSIONS)) {
          target.onNeverAskAgainWriteExternalStorage();
        } else {
          target.onPermissionDeniedWriteExternalStorage();
        }
        // Cleared after every code-7 result, granted or not, so a later result cannot re-run an
        // old callback.
        pendingCallback = null;
        break;
      default:
        break;
    }
  }
}
