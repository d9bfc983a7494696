// Plain stand-in for the peer connection of the org.webrtc.zzwtec WebRTC build: writes and reads the SDP text, offers one local 127.0.0.1 candidate per media section, and counts the call as connected once both descriptions are in place and the far side has sent a candidate. No media is carried.
package org.webrtc.zzwtec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes and parses its own SDP text with audio, video and application sections, and walks a
 * reduced signalling state machine: an offer moves STABLE to HAVE_LOCAL_OFFER or
 * HAVE_REMOTE_OFFER, and the matching answer moves back to STABLE. Unlike WebRTC, every callback
 * here runs at once on the caller's thread. Candidates are made up rather than gathered, and the
 * call counts as connected without any connectivity check.
 */
public class PeerConnection {

    public enum TlsCertPolicy {TLS_CERT_POLICY_SECURE}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, FAILED, DISCONNECTED, CLOSED}

    public enum PeerConnectionState {CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED}

    public enum IceGatheringState {GATHERING, COMPLETE}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED}

    /** A relay or STUN server from the room's settings; this stand-in reaches none. */
    public static class IceServer {
        public IceServer(String uri, String username, String password, TlsCertPolicy tlsCertPolicy) {
        }
    }

    public static class RTCConfiguration {
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /** One m= block of a description: its kind, mid, format list and direction. */
    private static class Section {
        final String kind;
        final String mid;
        final String formats;
        final String direction;

        Section(String kind, String mid, String formats, String direction) {
            this.kind = kind;
            this.mid = mid;
            this.formats = formats;
            this.direction = direction;
        }
    }

    /**
     * These counters are shared by all connections, so session ids rise from 1 and candidate ports
     * from 50000 across every connection made.
     */
    private static int nextSessionId = 1;
    private static int nextPort = 50000;

    private final Observer observer;
    private final List<RtpSender> senders = new ArrayList<RtpSender>();
    private final List<DataChannel> dataChannels = new ArrayList<DataChannel>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return Collections.unmodifiableList(senders);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("stand-in peer connection: no offer after close()");
            return;
        }
        List<Section> sections = new ArrayList<Section>();
        // An absent OfferToReceiveAudio counts as true and an absent OfferToReceiveVideo as false,
        // so with no tracks and no constraints the offer holds one recvonly audio section at mid
        // 0.
        boolean receiveAudio = !"false".equals(constraints == null ? null : constraints.find("OfferToReceiveAudio"));
        boolean receiveVideo = "true".equals(constraints == null ? null : constraints.find("OfferToReceiveVideo"));
        boolean sendAudio = sends(MediaStreamTrack.AUDIO_TRACK_KIND);
        boolean sendVideo = sends(MediaStreamTrack.VIDEO_TRACK_KIND);
        if (sendAudio || receiveAudio) {
            sections.add(new Section("audio", "0", "103 111", direction(sendAudio, receiveAudio)));
        }
        if (sendVideo || receiveVideo) {
            sections.add(new Section("video", String.valueOf(sections.size()), "96 98 100", direction(sendVideo, receiveVideo)));
        }
        if (!dataChannels.isEmpty()) {
            sections.add(new Section("application", String.valueOf(sections.size()), "webrtc-datachannel", null));
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("stand-in peer connection: no answer after close()");
            return;
        }
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("stand-in peer connection: an answer needs the far side's offer first");
            return;
        }
        List<Section> sections = new ArrayList<Section>();
        // Copies each format list of the far side unchanged, where WebRTC keeps only the codecs it
        // supports.
        for (Section remote : parse(remoteDescription.description)) {
            if ("application".equals(remote.kind)) {
                sections.add(new Section(remote.kind, remote.mid, remote.formats, null));
                continue;
            }
            boolean remoteSends = "sendrecv".equals(remote.direction) || "sendonly".equals(remote.direction);
            boolean remoteReceives = "sendrecv".equals(remote.direction) || "recvonly".equals(remote.direction);
            sections.add(new Section(remote.kind, remote.mid, remote.formats,
                    direction(sends(remote.kind) && remoteReceives, remoteSends)));
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        String error = check(sdp, true);
        if (error != null) {
            sdpObserver.onSetFailure(error);
            return;
        }
        localDescription = sdp;
        changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        for (Section section : parse(sdp.description)) {
            observer.onIceCandidate(new IceCandidate(section.mid, Integer.parseInt(section.mid),
                    "candidate:1 1 udp 2130706431 127.0.0.1 " + nextPort() + " typ host"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        String error = check(sdp, false);
        if (error != null) {
            sdpObserver.onSetFailure(error);
            return;
        }
        remoteDescription = sdp;
        changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        for (Section section : parse(sdp.description)) {
            // Only video sections raise onAddTrack, with an empty stream array; WebRTC reports
            // audio tracks too.
            if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(section.kind)) {
                observer.onAddTrack(new RtpReceiver(new VideoTrack()), new MediaStream[0]);
            }
        }
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    /** Takes a candidate of the far side; refused before its description has been set. */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        if (closed) {
            return false;
        }
        for (IceCandidate candidate : candidates) {
            for (int i = remoteCandidates.size() - 1; i >= 0; i--) {
                if (remoteCandidates.get(i).sdp.equals(candidate.sdp)) {
                    remoteCandidates.remove(i);
                }
            }
        }
        return true;
    }

    public void dispose() {
        if (!closed) {
            closed = true;
            for (DataChannel channel : dataChannels) {
                channel.setState(DataChannel.State.CLOSED);
            }
            changeSignaling(SignalingState.CLOSED);
            iceState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        }
        senders.clear();
        dataChannels.clear();
    }

    private boolean sends(String kind) {
        for (RtpSender sender : senders) {
            if (sender.track() != null && kind.equals(sender.track().kind())) {
                return true;
            }
        }
        return false;
    }

    private static String direction(boolean send, boolean receive) {
        if (send && receive) {
            return "sendrecv";
        }
        if (send) {
            return "sendonly";
        }
        return receive ? "recvonly" : "inactive";
    }

    private static synchronized int nextSessionId() {
        return nextSessionId++;
    }

    private static synchronized int nextPort() {
        return nextPort++;
    }

    private static String write(List<Section> sections) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(nextSessionId()).append(" 2 IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        for (Section section : sections) {
            if ("application".equals(section.kind)) {
                sdp.append("m=application 9 UDP/DTLS/SCTP ").append(section.formats).append("\r\n");
                sdp.append("a=mid:").append(section.mid).append("\r\n");
                continue;
            }
            sdp.append("m=").append(section.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(section.formats).append("\r\n");
            sdp.append("a=mid:").append(section.mid).append("\r\n");
            sdp.append("a=").append(section.direction).append("\r\n");
            if ("audio".equals(section.kind)) {
                sdp.append("a=rtpmap:103 ISAC/16000\r\n");
                sdp.append("a=rtpmap:111 opus/48000/2\r\n");
            } else {
                sdp.append("a=rtpmap:96 VP8/90000\r\n");
                sdp.append("a=rtpmap:98 VP9/90000\r\n");
                sdp.append("a=rtpmap:100 H264/90000\r\n");
            }
        }
        return sdp.toString();
    }

    /** The m= blocks of a description, or null when an m= line is cut short. */
    private static List<Section> parse(String description) {
        List<Section> sections = new ArrayList<Section>();
        String kind = null;
        String formats = null;
        String mid = null;
        String direction = null;
        for (String line : description.split("\r\n|\n")) {
            if (line.startsWith("m=")) {
                if (kind != null) {
                    sections.add(new Section(kind, mid, formats, direction));
                }
                String[] parts = line.substring(2).split(" ", 4);
                if (parts.length < 4) {
                    return null;
                }
                kind = parts[0];
                formats = parts[3];
                mid = String.valueOf(sections.size());
                direction = "application".equals(kind) ? null : "sendrecv";
            } else if (kind != null && line.startsWith("a=mid:")) {
                mid = line.substring("a=mid:".length());
            } else if (kind != null && (line.equals("a=sendrecv") || line.equals("a=sendonly")
                    || line.equals("a=recvonly") || line.equals("a=inactive"))) {
                direction = line.substring(2);
            }
        }
        if (kind != null) {
            sections.add(new Section(kind, mid, formats, direction));
        }
        return sections;
    }

    /** Why the description can't be set now, or null when it can. */
    private String check(SessionDescription sdp, boolean local) {
        if (closed) {
            return "stand-in peer connection: closed, no description is taken";
        }
        if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            return "stand-in peer connection: the text does not start with v=0";
        }
        List<Section> sections = parse(sdp.description);
        if (sections == null || sections.isEmpty()) {
            return "stand-in peer connection: no complete m= line";
        }
        for (Section section : sections) {
            try {
                Integer.parseInt(section.mid);
            } catch (NumberFormatException e) {
                return "stand-in peer connection: mid '" + section.mid + "' is not a number";
            }
        }
        SignalingState expected = sdp.type == SessionDescription.Type.OFFER ? SignalingState.STABLE
                : local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        return signalingState == expected ? null
                : "stand-in peer connection: a " + (local ? "local " : "remote ") + sdp.type
                + " does not fit the state " + signalingState;
    }

    private void changeSignaling(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    /** Connected once offer and answer are both set and a candidate of the far side is known. */
    private void checkConnected() {
        // Connects with no check: the first far-side candidate after both descriptions are set
        // goes through CHECKING to CONNECTED and opens every local data channel. onDataChannel is
        // never raised for channels of the far side.
        if (closed || localDescription == null || remoteDescription == null || remoteCandidates.isEmpty()
                || signalingState != SignalingState.STABLE || iceState == IceConnectionState.CONNECTED) {
            return;
        }
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.OPEN);
        }
    }
}
