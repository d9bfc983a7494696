/*
 * Routes the camera permission for a SecurityFragment. requestCamera calls getCameraPer at once
 * when the permission is already held. When Android says a rationale should be shown, it hands the
 * fragment a request object. Otherwise it asks the system with request code 17. The fragment must
 * forward its permission result to handleCameraResult, which acts only on that same code and
 * dispatches to the granted, never-ask-again or denied callback.
 */
package com.torrovia.doorbellphone.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
  private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

  static void requestCamera(SecurityFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
      target.getCameraPer();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
      // The fragment decides when to answer this object: proceed re-issues the system request with
      // code 17, and cancel reports a denial.
      target.onShowRationaleCamera(new CameraPermissionRequest(target));
    } else {
      target.requestPermissions(CAMERA_PERMISSIONS, 17);
    }
  }

  static void handleCameraResult(SecurityFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 17:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getCameraPer();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
          target.onNeverAskAgainCamera();
        } else {
          target.onPermissionDeniedCamera();
        }
        break;
      default:
        break;
    }
  }

  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<SecurityFragment> weakTarget;

    private CameraPermissionRequest(SecurityFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SecurityFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(CAMERA_PERMISSIONS, 17);
    }

    @Override
    public void cancel() {
      SecurityFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedCamera();
    }
  }
}
