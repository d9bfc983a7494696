// Stand-in for the frame receiver type of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
