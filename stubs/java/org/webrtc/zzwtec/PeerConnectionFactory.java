// Stand-in for the factory of the org.webrtc.zzwtec WebRTC build: makes the stand-in connections, sources and tracks, and none after dispose().
package org.webrtc.zzwtec;

/**
 * Builder options, configurations, constraints, ids and sources are all ignored here. After
 * dispose(), every create call throws IllegalStateException.
 */
public class PeerConnectionFactory {

    public static class Options {
        public int networkIgnoreMask;
    }

    public static class Builder {
        public Builder setOptions(Options options) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    private boolean disposed;

    private PeerConnectionFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkAlive();
        return new PeerConnection(observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkAlive();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkAlive();
        return new AudioTrack();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkAlive();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkAlive();
        return new VideoTrack();
    }

    public void dispose() {
        disposed = true;
    }

    private void checkAlive() {
        if (disposed) {
            throw new IllegalStateException("stand-in factory: used after dispose()");
        }
    }
}
