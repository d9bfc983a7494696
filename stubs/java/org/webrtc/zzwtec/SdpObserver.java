// Stand-in for the WebRTC Android SDK's SdpObserver (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
