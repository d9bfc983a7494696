// Stand-in for the WebRTC Android SDK's VideoFrame (org.webrtc.zzwtec build): size and time of a frame.
package org.webrtc.zzwtec;

public class VideoFrame {
    private final int width;
    private final int height;
    private final long timestampNs;

    public VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }

    public int getBufferWidth() {
        return width;
    }

    public int getBufferHeight() {
        return height;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
