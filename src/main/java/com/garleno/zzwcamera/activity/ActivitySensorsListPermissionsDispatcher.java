/*
 * Handles the runtime camera permission for ActivitySensorsList before its scan screen opens. When
 * the permission is already held it calls getCameraPer directly; otherwise it requests the
 * permission and routes the result back. The activity must forward onRequestPermissionsResult here
 * for the grant to take effect.
 */
package com.garleno.zzwcamera.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivitySensorsListPermissionsDispatcher {
  /**
   * Request code used to recognise this dispatcher's result; other codes fall to default and are
   * ignored.
   */
  private static final int REQUEST_GETCAMERAPER = 5;

  private static final String[] PERMISSION_GETCAMERAPER = new String[]{"android.permission.CAMERA"};

  private ActivitySensorsListPermissionsDispatcher() {
  }

  static void getCameraPerWithPermissionCheck(ActivitySensorsList target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERAPER)) {
      target.getCameraPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERAPER, REQUEST_GETCAMERAPER);
    }
  }

  static void onRequestPermissionsResult(ActivitySensorsList target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETCAMERAPER:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getCameraPer();
        } else {
                    // On denial, cameraNeverAsk runs only when Android will no longer show a
                    // rationale, for example after "don't ask again"; otherwise the denial is
                    // silent.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERAPER)) {
            target.cameraNeverAsk();
          }
        }
        break;
      default:
        break;
    }
  }
}
