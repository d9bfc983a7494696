// Stand-in for the renderer types of the org.webrtc.zzwtec WebRTC build. The app passes no renderer events (null), so that type has nothing to be told.
package org.webrtc.zzwtec;

public class RendererCommon {

    public enum ScalingType {SCALE_ASPECT_FILL}

    public interface RendererEvents {
    }
}
