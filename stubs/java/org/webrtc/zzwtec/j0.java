// Stand-in for the org.webrtc.zzwtec WebRTC build's maker of a GL context holder (obfuscated name kept): a holder with no GL behind it, unusable after release().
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
                    throw new IllegalStateException("stand-in GL holder: used after release()");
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
