// Stand-in for the WebRTC Android SDK's desugared EglBase.create() holder (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public class j0 {

    public static EglBase a() {
        return new EglBase() {
            private final Context context = new Context() {
            };
            private boolean released;

            @Override
            public Context getEglBaseContext() {
                if (released) {
                    throw new IllegalStateException("EglBase released");
                }
                return context;
            }

            @Override
            public void release() {
                released = true;
            }
        };
    }
}
