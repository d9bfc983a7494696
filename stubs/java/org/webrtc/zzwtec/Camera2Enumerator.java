// Stand-in for the camera list of the org.webrtc.zzwtec WebRTC build over the camera2 CameraManager: its camera ids are the names.
package org.webrtc.zzwtec;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Reads ids and lens facing from CameraManager, giving empty or false on any error; createCapturer
 * ignores both arguments and opens no camera, unlike WebRTC's.
 */
public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static boolean isSupported(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            return manager != null && manager.getCameraIdList().length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (Exception e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new DeviceCameraCapturer();
    }
}
