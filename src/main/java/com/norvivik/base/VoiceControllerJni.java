/*
 * Starts and stops native voice talk with a device, each returning the native success flag; the
 * native libraries load at class initialization.
 */
package com.norvivik.base;

public class VoiceControllerJni {

    public boolean startVoiceTalkJni(String ipID, int threadType, int renderBlockSize) {
        return startVoiceTalkJniJNI(ipID, threadType, renderBlockSize);
    }

    public boolean stopVoiceTalkJni() {
        return stopVoiceTalkJniJNI();
    }

    private native boolean startVoiceTalkJniJNI(String ipID, int threadType, int renderBlockSize);
    private native boolean stopVoiceTalkJniJNI();

    static {
        System.loadLibrary("JNIHelper");
        System.loadLibrary("VoiceControllerJni");
    }
}
