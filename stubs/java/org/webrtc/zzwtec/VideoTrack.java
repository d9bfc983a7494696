// Plain stand-in for a video track of the org.webrtc.zzwtec WebRTC build: it has no frames to hand to the views added to it.
package org.webrtc.zzwtec;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack() {
        super(VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
    }
}
