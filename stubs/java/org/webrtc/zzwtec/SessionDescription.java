// Stand-in for a session description of the org.webrtc.zzwtec WebRTC build: offer or answer, and its SDP text.
package org.webrtc.zzwtec;

import java.util.Locale;

public class SessionDescription {

    public enum Type {
        OFFER, ANSWER;

        /** "offer" or "answer", as the signalling writes them. */
        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(Type.class, canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
