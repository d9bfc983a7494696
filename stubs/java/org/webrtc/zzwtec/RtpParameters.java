// Stand-in for a sender's parameters in the org.webrtc.zzwtec WebRTC build: one encoding, whose bitrate cap the app sets.
package org.webrtc.zzwtec;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {

    public static class Encoding {
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings = new ArrayList<Encoding>();
}
