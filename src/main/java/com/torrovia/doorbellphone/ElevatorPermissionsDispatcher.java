/*
 * Runs ActivityElevator.onLocationGranted only when coarse and fine location are both held, using
 * request code 3. If the system advises a rationale, the check hands the activity a request
 * object; otherwise it asks the system directly. The activity must forward its results to
 * onRequestPermissionsResult, which maps grant, denial and permanent denial to its three callbacks
 * and ignores other codes.
 */
package com.torrovia.doorbellphone;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ElevatorPermissionsDispatcher {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    static void requestLocationWithCheck(ActivityElevator target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onLocationGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.onShowRationaleLocation(new ElevatorPermissionRequest(target));
        } else {
            // Code 3 ties this request to the case in onRequestPermissionsResult and to proceed
            // below.
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 3);
        }
    }

    static void onRequestPermissionsResult(ActivityElevator target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // verifyPermissions needs every result granted, so granting only coarse location
                // still counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    // True after a denial means the user may be asked again; false leads to the
                    // never-ask callback.
                    target.onPermissionDeniedLocation();
                } else {
                    target.onNeverAskAgainLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly for the rationale UI; proceed asks again and cancel reports a
     * denial, and both do nothing once the activity is gone.
     */
    private static final class ElevatorPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityElevator> weakTarget;

        private ElevatorPermissionRequest(ActivityElevator target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            ActivityElevator target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ElevatorPermissionsDispatcher.LOCATION_PERMISSIONS, 3);
            }
        }

        public void cancel() {
            ActivityElevator target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedLocation();
            }
        }
    }
}
