/*
 * Routes the camera, record-audio and external-storage-write permission requests for
 * ActivityCameraList through PermissionsDispatcher's helpers. Each check method runs the matching
 * action at once when the permission is already held, and otherwise requests it under its own
 * code. The activity must forward its result to onRequestPermissionsResult, which matches the code
 * and then runs either the action or the never-ask handler.
 */
package com.garleno.zzwcamera.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityCameraListPermissionsDispatcher {
  /**
   * The three codes must stay distinct, because the result switch uses them to tell the requests
   * apart.
   */
  private static final int REQUEST_GETCAMERALISTPER = 1;

  private static final int REQUEST_GETMICPER = 2;

  private static final int REQUEST_GETWRITEPER = 3;

  private static final String[] PERMISSION_GETCAMERALISTPER = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_GETMICPER = new String[] {"android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_GETWRITEPER = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ActivityCameraListPermissionsDispatcher() {
  }

  static void getCameraListPerWithPermissionCheck(ActivityCameraList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERALISTPER)) {
      target.getCameraListPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERALISTPER, REQUEST_GETCAMERALISTPER);
    }
  }

  static void getMicPerWithPermissionCheck(ActivityCameraList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMICPER)) {
      target.getMicPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETMICPER, REQUEST_GETMICPER);
    }
  }

  static void getWritePerWithPermissionCheck(ActivityCameraList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITEPER)) {
      target.getWritePer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEPER, REQUEST_GETWRITEPER);
    }
  }

  static void onRequestPermissionsResult(ActivityCameraList target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETCAMERALISTPER:
      // verifyPermissions checks every entry of grantResults, so the action runs only when all of
      // them were granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getCameraListPer();
      } else {
        // A denial is treated as "never ask again" only when no rationale should be shown; an
        // ordinary denial does nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERALISTPER)) {
          target.cameraListNeverAsk();
        }
      }
      break;
      case REQUEST_GETMICPER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getMicPer();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMICPER)) {
          target.micNeverAsk();
        }
      }
      break;
      case REQUEST_GETWRITEPER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getWritePer();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITEPER)) {
          target.writeNeverAsk();
        }
      }
      break;
      // Request codes that did not come from this class are ignored.
      default:
      break;
    }
  }
}
