// Stand-in for a network candidate of the org.webrtc.zzwtec WebRTC build: the media section it belongs to and its candidate line.
package org.webrtc.zzwtec;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
