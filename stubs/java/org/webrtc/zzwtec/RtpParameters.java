// Stand-in for the WebRTC Android SDK's RtpParameters (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {

    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings = new ArrayList<Encoding>();
}
