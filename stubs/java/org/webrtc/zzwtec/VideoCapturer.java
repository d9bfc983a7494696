// Stand-in for the capturer type of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public interface VideoCapturer {

    void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context context, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
