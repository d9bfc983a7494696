// Stand-in for the log helper of the org.webrtc.zzwtec WebRTC build: writes to android.util.Log.
package org.webrtc.zzwtec;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
