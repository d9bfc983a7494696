// Stand-in for the WebRTC Android SDK's Camera1Enumerator (org.webrtc.zzwtec build): lists the cameras of android.hardware.Camera.
package org.webrtc.zzwtec;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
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
        return new DeviceCameraCapturer(this, deviceName, eventsHandler);
    }
}
