// Stand-in for the media constraints of the org.webrtc.zzwtec WebRTC build: key/value pairs that the stand-in's offer reads.
package org.webrtc.zzwtec;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<KeyValuePair>();

    /** The value set for the key, or null. */
    String find(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.key.equals(key)) {
                return pair.value;
            }
        }
        return null;
    }
}
