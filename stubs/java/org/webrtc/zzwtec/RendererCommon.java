// Stand-in for the WebRTC Android SDK's RendererCommon (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public class RendererCommon {

    public enum ScalingType {SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED}

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
