// Stand-in for the WebRTC Android SDK's VideoCapturer (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
