// Plain stand-in for the receiving side of a track of the org.webrtc.zzwtec WebRTC build: it hands on its track; no media flows.
package org.webrtc.zzwtec;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
