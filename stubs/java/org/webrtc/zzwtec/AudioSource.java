// Plain stand-in for an audio source of the org.webrtc.zzwtec WebRTC build: no microphone is opened on this host.
package org.webrtc.zzwtec;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
