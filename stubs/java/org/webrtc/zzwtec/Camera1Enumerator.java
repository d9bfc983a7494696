// Stand-in for the camera list of the org.webrtc.zzwtec WebRTC build over android.hardware.Camera: names each camera "Camera <index>".
package org.webrtc.zzwtec;

import android.hardware.Camera;

/**
 * Names each camera "Camera <index>"; createCapturer ignores its arguments and opens no camera,
 * unlike WebRTC's capturers.
 */
public class Camera1Enumerator implements CameraEnumerator {

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "Camera " + i;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring("Camera ".length())), info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new DeviceCameraCapturer();
    }
}
