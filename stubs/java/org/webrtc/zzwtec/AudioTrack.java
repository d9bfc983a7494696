// Plain stand-in for an audio track of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack() {
        super(AUDIO_TRACK_KIND);
    }
}
