// Stand-in for the WebRTC Android SDK's Logging (org.webrtc.zzwtec build): forwards to android.util.Log.
package org.webrtc.zzwtec;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
