// Stand-in for the WebRTC Android SDK's AudioTrack (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
