// Plain stand-in for a video source of the org.webrtc.zzwtec WebRTC build: no camera feeds it on this host.
package org.webrtc.zzwtec;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
