// Stand-in for the camera capturer type of the org.webrtc.zzwtec WebRTC build. The app hands it no event or switch handler (it passes null), so those types have nothing to be told.
package org.webrtc.zzwtec;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
