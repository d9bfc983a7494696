// Stand-in for the WebRTC Android SDK's CameraVideoCapturer (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraOpening(String cameraName);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
