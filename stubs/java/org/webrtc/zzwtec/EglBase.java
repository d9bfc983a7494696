// Stand-in for the GL context holder type of the org.webrtc.zzwtec WebRTC build; there is no GPU work on the JVM.
package org.webrtc.zzwtec;

public interface EglBase {

    interface Context {
    }

    Context getEglBaseContext();

    void release();
}
