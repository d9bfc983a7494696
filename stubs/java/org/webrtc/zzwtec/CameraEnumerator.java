// Stand-in for the WebRTC Android SDK's CameraEnumerator (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
