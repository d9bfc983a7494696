// Stand-in for the WebRTC Android SDK's PeerConnectionFactory (org.webrtc.zzwtec build): makes the stand-in connections, sources and tracks.
package org.webrtc.zzwtec;

public class PeerConnectionFactory {

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private Options options;

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(options);
        }
    }

    private final Options options;
    private boolean disposed;

    private PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkAlive();
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkAlive();
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkAlive();
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkAlive();
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkAlive();
        return new VideoTrack(id);
    }

    public void dispose() {
        disposed = true;
    }

    private void checkAlive() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
