// Plain stand-in for a data channel of the org.webrtc.zzwtec WebRTC build: it opens when the call connects and closes with it; what is sent goes nowhere.
package org.webrtc.zzwtec;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        public boolean ordered;
        public String protocol;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public enum State {CONNECTING, OPEN, CLOSED}

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    private State state = State.CONNECTING;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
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

    /** True while the channel is open; the bytes reach no one. */
    public boolean send(Buffer buffer) {
        return state == State.OPEN;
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
