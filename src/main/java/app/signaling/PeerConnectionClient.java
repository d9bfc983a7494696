/*
 * Drives one WebRTC peer connection through its life: createPeerConnectionFactory, then
 * createPeerConnection, then createOffer or createAnswer together with setRemoteDescription, and
 * finally close. Each public call queues a task, so steps take effect in the order they are made
 * and the factory exists before a connection is built from it. Local SDP comes back through
 * SDPObserver, which reorders codecs with preferCodec, sets it and passes it to events. Remote ICE
 * candidates wait in a queue until a description exchange drains them. The first reportError sets
 * isError, after which most queued operations return early.
 */
package app.signaling;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.webrtc.zzwtec.AudioSource;
import org.webrtc.zzwtec.AudioTrack;
import org.webrtc.zzwtec.CameraVideoCapturer;
import org.webrtc.zzwtec.DataChannel;
import org.webrtc.zzwtec.EglBase;
import org.webrtc.zzwtec.IceCandidate;
import org.webrtc.zzwtec.MediaConstraints;
import org.webrtc.zzwtec.MediaStream;
import org.webrtc.zzwtec.MediaStreamTrack;
import org.webrtc.zzwtec.PeerConnection;
import org.webrtc.zzwtec.PeerConnectionFactory;
import org.webrtc.zzwtec.RtpParameters;
import org.webrtc.zzwtec.RtpReceiver;
import org.webrtc.zzwtec.RtpSender;
import org.webrtc.zzwtec.SdpObserver;
import org.webrtc.zzwtec.SessionDescription;
import org.webrtc.zzwtec.StatsReport;
import org.webrtc.zzwtec.SurfaceTextureHelper;
import org.webrtc.zzwtec.VideoCapturer;
import org.webrtc.zzwtec.VideoSink;
import org.webrtc.zzwtec.VideoSource;
import org.webrtc.zzwtec.VideoTrack;

/**
 * 点对点连接：创建工厂、本地音视频轨道、offer/answer 和 ICE 候选。
 * 所有操作在同一个单线程执行器上按顺序进行，结果通过 PeerConnectionEvents 回调。
 */
public class PeerConnectionClient {
    private static final String TAG = "PCRTCClient";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String STREAM_ID = "ARDAMS";
    /**
     * Fallback capture size, used when either configured dimension is zero.
     */
    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    /**
     * Multiplier from the kbps value given to setVideoMaxBitrate to the bps that RtpParameters
     * encodings take.
     */
    private static final int BPS_IN_KBPS = 1000;

    /**
     * Tasks run one at a time in submission order, so each task sees the effects of every call
     * queued before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context appContext;
    private final EglBase rootEglBase;
    private final PeerConnectionParameters peerConnectionParameters;
    private final PeerConnectionEvents events;
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private AudioSource audioSource;
    private VideoSource videoSource;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * True from a stopCapture until the next startCapture; it makes repeated stopVideoSource or
     * startVideoSource calls do nothing.
     */
    private boolean videoCapturerStopped;
    private AudioTrack localAudioTrack;
    private VideoTrack localVideoTrack;
    private RtpSender localVideoSender;
    private DataChannel dataChannel;
    private VideoSink localRender;
    private List<VideoSink> remoteSinks;
    private MediaConstraints sdpMediaConstraints;
    /**
     * Non-null from connection creation until the first drain; while it is non-null, remote
     * candidates are held here rather than added to the connection.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates;
    /**
     * Set by the first successful create; a second create success is reported as an error, so each
     * client produces one offer or answer.
     */
    private SessionDescription localSdp;
    private RoomSignaling.SignalingParameters signalingParameters;
    private boolean isInitiator;
    /**
     * Once true it stays true; operations that check it return early, and no further error reaches
     * events.
     */
    private boolean isError;
    private boolean enableAudio = true;
    private boolean renderVideo = true;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private int audioChannelMask = -1;

    /**
     * 点对点连接参数，字段顺序与 AppRtcCallManager 的构造调用一致。
     */
    public static class PeerConnectionParameters {
        public final boolean useNetworkIgnoreMask;
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean enableAudioProcessing;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean enableLevelControl;
        public final boolean enableDtls;
        public final boolean enableRtcpMux;
        public final boolean enableDataChannel;
        public final boolean enableOrderedData;
        public final boolean screenCapture;
        public final boolean videoReceiveEnabled;
        public final boolean videoSendEnabled;
        public final boolean enableH264High;
        public final boolean audioSendEnabled;
        public final int cameraType;
        public final boolean p2pDirect;
        public final boolean audioReceiveEnabled;

        public PeerConnectionParameters(boolean useNetworkIgnoreMask, boolean videoCallEnabled, int videoWidth,
                                        int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean enableAudioProcessing,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean enableLevelControl, boolean enableDtls, boolean enableRtcpMux,
                                        boolean enableDataChannel, boolean enableOrderedData, boolean screenCapture,
                                        boolean videoReceiveEnabled, boolean videoSendEnabled, boolean enableH264High,
                                        boolean audioSendEnabled, int cameraType, boolean p2pDirect,
                                        boolean audioReceiveEnabled) {
            this.useNetworkIgnoreMask = useNetworkIgnoreMask;
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.enableAudioProcessing = enableAudioProcessing;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.enableLevelControl = enableLevelControl;
            this.enableDtls = enableDtls;
            this.enableRtcpMux = enableRtcpMux;
            this.enableDataChannel = enableDataChannel;
            this.enableOrderedData = enableOrderedData;
            this.screenCapture = screenCapture;
            this.videoReceiveEnabled = videoReceiveEnabled;
            this.videoSendEnabled = videoSendEnabled;
            this.enableH264High = enableH264High;
            this.audioSendEnabled = audioSendEnabled;
            this.cameraType = cameraType;
            this.p2pDirect = p2pDirect;
            this.audioReceiveEnabled = audioReceiveEnabled;
        }
    }

    /**
     * 点对点连接事件，回调在执行器线程上发出。
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(final SessionDescription sdp);

        void onIceCandidate(final IceCandidate candidate);

        void onIceCandidatesRemoved(final IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(final StatsReport[] reports);

        void onPeerConnectionError(final String description);

        void onDataMes(String data);
    }

    /**
     * Builds nothing yet; the factory and connection are created later on the executor.
     */
    public PeerConnectionClient(Context appContext, EglBase eglBase,
                                PeerConnectionParameters peerConnectionParameters, PeerConnectionEvents events) {
        this.appContext = appContext;
        this.rootEglBase = eglBase;
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
    }

    /**
     * 录音声道掩码，-1 表示使用系统默认。
     */
    public void setAudioChannelMask(int audioChannelMask) {
        this.audioChannelMask = audioChannelMask;
    }

    /**
     * Must be called before createPeerConnection; if the factory is still null when that task
     * runs, it logs and returns without building a connection.
     */
    public void createPeerConnectionFactory(final PeerConnectionFactory.Options options) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
                Log.d(TAG, "Peer connection factory created, audio channel mask " + audioChannelMask);
            }
        });
    }

    public void createPeerConnection(final VideoSink localRender, final VideoSink remoteSink,
                                     final VideoCapturer videoCapturer,
                                     final RoomSignaling.SignalingParameters signalingParameters,
                                     final String protocol) {
        // These fields are set on the caller's thread before the task is queued, and the queued
        // task reads them later. A null remoteSink gives an empty list, so remote video tracks get
        // no sink.
        this.localRender = localRender;
        this.remoteSinks = remoteSink == null ? new ArrayList<VideoSink>()
                : Collections.singletonList(remoteSink);
        this.videoCapturer = videoCapturer;
        this.signalingParameters = signalingParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    createMediaConstraintsInternal();
                    createPeerConnectionInternal(protocol);
                } catch (Exception e) {
                    reportError("Failed to create peer connection: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Video is sent only when the call is video-enabled, sending is enabled and a capturer was
     * supplied; switchCamera relies on the same test.
     */
    private boolean isVideoSending() {
        return peerConnectionParameters.videoCallEnabled && peerConnectionParameters.videoSendEnabled
                && videoCapturer != null;
    }

    private void createMediaConstraintsInternal() {
        videoWidth = peerConnectionParameters.videoWidth;
        videoHeight = peerConnectionParameters.videoHeight;
        videoFps = peerConnectionParameters.videoFps;
        // A zero in either dimension replaces both, so 640x0 becomes 1280x720 rather than 640x720;
        // a zero frame rate becomes 30.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = HD_VIDEO_WIDTH;
            videoHeight = HD_VIDEO_HEIGHT;
        }
        if (videoFps == 0) {
            videoFps = 30;
        }
        sdpMediaConstraints = new MediaConstraints();
        // The flags are written as the strings "true" or "false", the form that MediaConstraints
        // values take.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveAudio", String.valueOf(peerConnectionParameters.audioReceiveEnabled)));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", String.valueOf(peerConnectionParameters.videoReceiveEnabled)));
    }

    private void createPeerConnectionInternal(String protocol) {
        // Also skips connection creation when an error has already been reported, for example by
        // an earlier failed task.
        if (factory == null || isError) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        // A fresh queue means candidates that arrive from now on are held until a description
        // exchange drains them.
        queuedRemoteCandidates = new LinkedList<IceCandidate>();
        isInitiator = signalingParameters.initiator;
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(new ArrayList<PeerConnection.IceServer>(signalingParameters.iceServers));
        peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);

        // Only a locally opened channel is created here; channels the peer opens arrive through
        // PCObserver.onDataChannel, which is the only place an observer for incoming messages is
        // registered.
        if (peerConnectionParameters.enableDataChannel) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = peerConnectionParameters.enableOrderedData;
            init.protocol = protocol;
            dataChannel = peerConnection.createDataChannel("ApprtcDemo data", init);
        }

        List<String> mediaStreamLabels = Collections.singletonList(STREAM_ID);
        if (isVideoSending()) {
            peerConnection.addTrack(createVideoTrack(videoCapturer), mediaStreamLabels);
            // Scans every sender after the track is added; if several carry video the last one
            // wins, and setVideoMaxBitrate does nothing until this is set.
            for (RtpSender sender : peerConnection.getSenders()) {
                if (sender.track() != null && "video".equals(sender.track().kind())) {
                    localVideoSender = sender;
                }
            }
        }
        if (peerConnectionParameters.audioSendEnabled) {
            peerConnection.addTrack(createAudioTrack(), mediaStreamLabels);
        }
        Log.d(TAG, "Peer connection created.");
    }

    private AudioTrack createAudioTrack() {
        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // Applies any setAudioEnabled value chosen before the track existed.
        localAudioTrack.setEnabled(enableAudio);
        return localAudioTrack;
    }

    private VideoTrack createVideoTrack(VideoCapturer capturer) {
        // Built on the root EGL context passed to the constructor, so capture textures share that
        // context.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(peerConnectionParameters.screenCapture);
        capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        // Uses the size and rate set by createMediaConstraintsInternal, which runs earlier in the
        // same task.
        capturer.startCapture(videoWidth, videoHeight, videoFps);
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        // Applies any setVideoEnabled value chosen earlier; the local preview sink is attached
        // whatever that value is.
        localVideoTrack.setEnabled(renderVideo);
        localVideoTrack.addSink(localRender);
        return localVideoTrack;
    }

    /**
     * closeInternal runs after every task queued before it, then shutdown refuses new tasks;
     * execute calls made after this are rejected by the executor, which onSetSuccess catches.
     */
    public void close() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeInternal();
            }
        });
        executor.shutdown();
    }

    /**
     * Releases the data channel and connection first, then the sources, capturer and texture
     * helper, and the factory that created them last; the capturer is stopped before it is
     * disposed.
     */
    private void closeInternal() {
        Log.d(TAG, "Closing peer connection.");
        if (dataChannel != null) {
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCapturerStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        localRender = null;
        remoteSinks = null;
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        // Fired on the executor thread once every resource above has been released.
        events.onPeerConnectionClosed();
    }

    /**
     * The flag is stored even if no track exists yet, so createAudioTrack applies it later.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                enableAudio = enable;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableAudio);
                }
            }
        });
    }

    /**
     * The flag is stored even if no track exists yet, so createVideoTrack applies it later.
     */
    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                renderVideo = enable;
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(renderVideo);
                }
            }
        });
    }

    public void createOffer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    Log.d(TAG, "PC Create OFFER");
                    // Marks this side as offerer, which onSetSuccessInternal uses to decide when
                    // to send the local description and when to drain candidates.
                    isInitiator = true;
                    peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
                }
            }
        });
    }

    public void createAnswer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    Log.d(TAG, "PC create ANSWER");
                    // Marks this side as answerer, so the answer is sent and candidates drained
                    // only after the local description is set.
                    isInitiator = false;
                    peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
                }
            }
        });
    }

    /**
     * 远端描述设置前到达的候选先排队，设置完成后再加入。
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    // A null queue means it has already been drained, so the candidate goes
                    // straight to the connection.
                    if (queuedRemoteCandidates != null) {
                        queuedRemoteCandidates.add(candidate);
                    } else {
                        peerConnection.addIceCandidate(candidate);
                    }
                }
            }
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Drain the queue first so removals apply to candidates already added.
                drainCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // The remote SDP is reordered in the same way as local SDP: audio always, video
                // only for video calls; a null codec leaves the text unchanged.
                String sdpDescription = preferCodec(sdp.description, peerConnectionParameters.audioCodec, true);
                if (peerConnectionParameters.videoCallEnabled) {
                    sdpDescription = preferCodec(sdpDescription, peerConnectionParameters.videoCodec, false);
                }
                Log.d(TAG, "Set remote SDP.");
                peerConnection.setRemoteDescription(sdpObserver,
                        new SessionDescription(sdp.type, sdpDescription));
            }
        });
    }

    public void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stops only once; the flag makes repeated calls, and calls after close, do
                // nothing.
                if (videoCapturer != null && !videoCapturerStopped) {
                    Log.d(TAG, "Stop video source.");
                    try {
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                    }
                    videoCapturerStopped = true;
                }
            }
        });
    }

    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && videoCapturerStopped) {
                    Log.d(TAG, "Restart video source.");
                    // Restarts with the size and rate worked out when the connection was created.
                    videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
                    videoCapturerStopped = false;
                }
            }
        });
    }

    public void setVideoMaxBitrate(final Integer maxBitrateKbps) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || localVideoSender == null || isError) {
                    return;
                }
                RtpParameters parameters = localVideoSender.getParameters();
                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    // Converts kbps to bps, e.g. 1500 becomes 1,500,000, and null writes null into
                    // every encoding; the product is int arithmetic, so inputs above 2,147,483
                    // kbps wrap around.
                    encoding.maxBitrateBps = maxBitrateKbps == null ? null : BPS_IN_KBPS * maxBitrateKbps;
                }
                if (!localVideoSender.setParameters(parameters)) {
                    Log.e(TAG, "RtpSender.setParameters failed.");
                }
            }
        });
    }

    public void switchCamera() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Capturers that are not cameras are ignored; passing a null handler means the
                // outcome of the switch is not reported.
                if (videoCapturer instanceof CameraVideoCapturer) {
                    if (!isVideoSending() || isError) {
                        return;
                    }
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                }
            }
        });
    }

    /**
     * 通过数据通道发送文本；数据通道未建立时不发送。
     */
    public void sendDataChannel(final String content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (dataChannel == null) {
                    return;
                }
                // Sent as a text buffer of UTF-8 bytes (binary false), which is the form that
                // onMessage here accepts.
                ByteBuffer data = ByteBuffer.wrap(content.getBytes(Charset.forName("UTF-8")));
                // send returns false when the channel is not open; the message is then dropped,
                // not queued.
                if (!dataChannel.send(new DataChannel.Buffer(data, false))) {
                    Log.w(TAG, "Data channel is not open, message dropped.");
                }
            }
        });
    }

    private void reportError(final String errorMessage) {
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        // isError is set after the callback returns, and only the first error reaches events;
        // every error is still logged.
        if (!isError) {
            events.onPeerConnectionError(errorMessage);
            isError = true;
        }
    }

    /**
     * Adds candidates in the order they arrived, then nulls the queue so later ones bypass it;
     * calling this a second time does nothing.
     */
    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Log.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * 把指定编码的负载类型移到 m 行格式列表的最前面。
     */
    private static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        if (codec == null) {
            return sdpDescription;
        }
        // split drops trailing empty strings, and the rebuild below ends every line with CRLF, so
        // changed output always ends with CRLF.
        String[] lines = sdpDescription.split("\r\n");
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        String codecPayloadType = null;
        // Looks only inside the chosen media section: rtpmap lines count only after its m line,
        // the first match wins, and the scan stops at the next m line of another kind.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
            } else if (mLineIndex >= 0 && codecPayloadType == null && lines[i].startsWith("a=rtpmap:")) {
                String[] parts = lines[i].substring("a=rtpmap:".length()).split(" ", 2);
                // Matches the encoding name before the slash, case-sensitively; e.g. codec "opus"
                // matches "a=rtpmap:111 opus/48000/2" and yields payload type 111.
                if (parts.length == 2 && parts[1].startsWith(codec + "/")) {
                    codecPayloadType = parts[0];
                }
            } else if (mLineIndex >= 0 && lines[i].startsWith("m=")) {
                break;
            }
        }
        if (mLineIndex == -1 || codecPayloadType == null) {
            Log.w(TAG, "No " + mediaPrefix + "line with " + codec);
            return sdpDescription;
        }
        String[] origParts = lines[mLineIndex].split(" ");
        // An m line reads "m=<media> <port> <proto> <formats...>", so three or fewer parts means
        // there are no formats to reorder.
        if (origParts.length <= 3) {
            return sdpDescription;
        }
        StringBuilder newLine = new StringBuilder();
        // Example: "m=audio 9 UDP/TLS/RTP/SAVPF 103 111 0" with payload type 111 becomes "m=audio
        // 9 UDP/TLS/RTP/SAVPF 111 103 0"; the loop skips the chosen type so it appears only once.
        newLine.append(origParts[0]).append(' ').append(origParts[1]).append(' ').append(origParts[2])
                .append(' ').append(codecPayloadType);
        for (int i = 3; i < origParts.length; i++) {
            if (!origParts[i].equals(codecPayloadType)) {
                newLine.append(' ').append(origParts[i]);
            }
        }
        lines[mLineIndex] = newLine.toString();
        StringBuilder result = new StringBuilder();
        for (String line : lines) {
            result.append(line).append("\r\n");
        }
        return result.toString();
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            Log.d(TAG, "IceConnectionState: " + newState);
            // Only CONNECTED, DISCONNECTED and FAILED reach events; FAILED goes through
            // reportError, which sets isError and stops later operations.
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            Log.d(TAG, "PeerConnectionState: " + newState);
            // Same mapping for the overall connection state; a failure here is reported with the
            // DTLS message.
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                events.onConnected();
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                events.onDisconnected();
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                reportError("DTLS connection failed.");
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Local candidates are passed on at once without queuing; getting them to the peer is
            // up to the events listener.
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            dc.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long previousAmount) {
                }

                @Override
                public void onStateChange() {
                    Log.d(TAG, "Data channel state changed: " + dc.label() + ": " + dc.state());
                }

                @Override
                public void onMessage(final DataChannel.Buffer buffer) {
                    // Binary buffers are ignored; text is decoded as UTF-8 from the buffer's
                    // remaining bytes.
                    if (buffer.binary) {
                        return;
                    }
                    ByteBuffer data = buffer.data;
                    byte[] bytes = new byte[data.remaining()];
                    data.get(bytes);
                    events.onDataMes(new String(bytes, Charset.forName("UTF-8")));
                }
            });
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            MediaStreamTrack track = receiver.track();
            // Reads remoteSinks once into a local variable, so closeInternal setting the field to
            // null cannot change the list partway through the loop.
            List<VideoSink> sinks = remoteSinks;
            // Audio tracks get no sink and are left as they are.
            if (track instanceof VideoTrack && sinks != null) {
                for (VideoSink remoteSink : sinks) {
                    ((VideoTrack) track).addSink(remoteSink);
                }
            }
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // A second create success is treated as an error, so each client sets only one local
            // description.
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            // Local SDP is reordered before it is set, so the description handed to events already
            // lists the preferred codecs first.
            String sdpDescription = preferCodec(origSdp.description, peerConnectionParameters.audioCodec, true);
            if (peerConnectionParameters.videoCallEnabled) {
                sdpDescription = preferCodec(sdpDescription, peerConnectionParameters.videoCodec, false);
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            // Stored even when the connection is gone or has failed, so a later create still
            // counts as a duplicate.
            localSdp = sdp;
            if (peerConnection != null && !isError) {
                Log.d(TAG, "Set local SDP from " + sdp.type);
                peerConnection.setLocalDescription(sdpObserver, sdp);
            }
        }

        @Override
        public void onSetSuccess() {
            try {
                // Moved onto the executor so the checks and the drain run in order with other
                // queued tasks; once close has shut the executor down, execute throws and the
                // result is dropped.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onSetSuccessInternal();
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.d(TAG, "Closed, SDP set ignored.");
            }
        }

        private void onSetSuccessInternal() {
            // Success arrives for both setLocalDescription and setRemoteDescription; which one it
            // was is inferred from which descriptions are already present.
            if (peerConnection == null || isError) {
                return;
            }
            if (isInitiator) {
                // Offerer: the local offer is sent first, the queued candidates go in once the
                // remote answer is set.
                if (peerConnection.getRemoteDescription() == null) {
                    events.onLocalDescription(localSdp);
                } else {
                    drainCandidates();
                }
            } else {
                // Answerer: the remote offer is set first, then the local answer is sent.
                if (peerConnection.getLocalDescription() != null) {
                    // For the answerer, the first success (remote offer set) finds no local
                    // description and does nothing; the second (local answer set) sends the answer
                    // and then adds the queued candidates.
                    events.onLocalDescription(localSdp);
                    drainCandidates();
                }
            }
        }

        @Override
        public void onCreateFailure(final String error) {
            // Goes through reportError, so after a failed create the queued offers, answers and
            // candidates are all skipped.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            // A failed set also sets isError, so onSetSuccessInternal never drains or sends for
            // this connection afterwards.
            reportError("setSDP error: " + error);
        }
    }
}
