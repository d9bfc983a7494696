// Stand-in for the description callbacks of the org.webrtc.zzwtec WebRTC build.
package org.webrtc.zzwtec;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
