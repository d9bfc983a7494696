// Stand-in for the WebRTC Android SDK's VideoSink (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
