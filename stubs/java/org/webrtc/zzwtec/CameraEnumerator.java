// Stand-in for the camera list type of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
