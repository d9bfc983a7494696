// Stand-in for the WebRTC Android SDK's camera capturers (org.webrtc.zzwtec build): keeps the capture state of a named device, delivers no frames.
package org.webrtc.zzwtec;

class DeviceCameraCapturer implements CameraVideoCapturer {
    private final String[] deviceNames;
    private int current;
    private final CameraEventsHandler eventsHandler;
    private final CameraEnumerator enumerator;
    private boolean capturing;
    private boolean disposed;

    DeviceCameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceNames = enumerator.getDeviceNames();
        this.eventsHandler = eventsHandler;
        for (int i = 0; i < deviceNames.length; i++) {
            if (deviceNames[i].equals(deviceName)) {
                current = i;
            }
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (disposed) {
            throw new IllegalStateException("capturer disposed");
        }
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceNames[current]);
        }
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
        disposed = true;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        if (deviceNames.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        current = (current + 1) % deviceNames.length;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceNames[current]));
        }
    }

    boolean isCapturing() {
        return capturing;
    }
}
