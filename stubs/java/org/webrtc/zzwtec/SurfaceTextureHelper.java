// Plain stand-in for the capture texture helper of the org.webrtc.zzwtec WebRTC build: there is no GPU work on the JVM.
package org.webrtc.zzwtec;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
