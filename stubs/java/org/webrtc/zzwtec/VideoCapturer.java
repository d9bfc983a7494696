// Stand-in for the capturer type of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
