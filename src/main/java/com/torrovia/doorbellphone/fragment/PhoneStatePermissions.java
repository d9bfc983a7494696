/*
 * Routes the phone-state permission for FragmentSetNewPsw. requestPhoneState calls getPhoneState
 * at once if the permission is granted. When Android says a rationale should be shown, it passes
 * the fragment a request object. Otherwise it asks the system with request code 10.
 * handlePhoneStateResult must receive the fragment's permission result and acts only on that code.
 */
package com.torrovia.doorbellphone.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneStatePermissions {
  private static final String[] PHONE_STATE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};

  static void requestPhoneState(FragmentSetNewPsw target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PHONE_STATE_PERMISSIONS)) {
      target.getPhoneState();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
      target.onShowRationalePhoneState(new PhoneStatePermissionRequest(target));
    } else {
      target.requestPermissions(PHONE_STATE_PERMISSIONS, 10);
    }
  }

  static void handlePhoneStateResult(FragmentSetNewPsw target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 10:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getPhoneState();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
          target.onNeverAskAgainPhoneState();
        } else {
          target.onPermissionDeniedPhoneState();
        }
        break;
      default:
        break;
    }
  }

  private static final class PhoneStatePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale request does not keep a destroyed fragment alive;
     * proceed and cancel then do nothing.
     */
    private final WeakReference<FragmentSetNewPsw> weakTarget;

    private PhoneStatePermissionRequest(FragmentSetNewPsw target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      FragmentSetNewPsw target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PHONE_STATE_PERMISSIONS, 10);
    }

    @Override
    public void cancel() {
      FragmentSetNewPsw target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedPhoneState();
    }
  }
}
