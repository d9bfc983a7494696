// Plain stand-in for a media track of the org.webrtc.zzwtec WebRTC build: it knows its kind, which the stand-in's offer reads; switching it on or off changes nothing, as no media flows.
package org.webrtc.zzwtec;

public class MediaStreamTrack {
    static final String AUDIO_TRACK_KIND = "audio";
    static final String VIDEO_TRACK_KIND = "video";

    private final String kind;

    MediaStreamTrack(String kind) {
        this.kind = kind;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        return true;
    }
}
