// Stand-in for the WebRTC Android SDK's DataChannel (org.webrtc.zzwtec build): opens with the connection; sending counts bytes, nothing travels.
package org.webrtc.zzwtec;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public enum State {CONNECTING, OPEN, CLOSING, CLOSED}

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private final Init init;
    private State state = State.CONNECTING;
    private Observer observer;
    private long bytesSent;

    DataChannel(String label, Init init) {
        this.label = label;
        this.init = init;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        bytesSent += buffer.data.remaining();
        return true;
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        observer = null;
    }

    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (observer != null) {
            observer.onStateChange();
        }
    }
}
