// Stand-in for the WebRTC Android SDK's AudioSource (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public class AudioSource {
    final MediaConstraints constraints;
    private boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
