// Stand-in for the WebRTC Android SDK's VideoSource (org.webrtc.zzwtec build): keeps the output format asked for.
package org.webrtc.zzwtec;

public class VideoSource {
    final boolean isScreencast;
    private int width;
    private int height;
    private int fps;
    private boolean disposed;

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public void dispose() {
        disposed = true;
    }
}
