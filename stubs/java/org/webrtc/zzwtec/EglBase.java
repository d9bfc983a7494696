// Stand-in for the WebRTC Android SDK's EglBase (org.webrtc.zzwtec build): an EGL context holder, no GPU on the JVM.
package org.webrtc.zzwtec;

public interface EglBase {

    interface Context {
    }

    Context getEglBaseContext();

    void release();
}
