/*
 * Runs one audio/video call over WebRTC. A ConnectionBuilder copies its settings into a single
 * shared manager. startConnect or startPreviewOnly then creates the EGL base and renderers, builds
 * the PeerConnectionClient and signaling client, and binds WebSocketService. After that, signaling
 * callbacks carry the call through room connection, SDP exchange and ICE. With p2pDirect set,
 * offers, answers and candidates travel as JSON over SocketClient (initiator side) or
 * ServerSocketClient (other side); otherwise they go through the RoomSignaling client and the
 * bound service. Most callbacks hop onto the activity's UI thread and do nothing once release has
 * cleared the activity, and disconnect tears everything down only once.
 */
package app.call2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.YuvImage;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.call.CallState;
import app.call.WebSocketListener;
import app.log.DebugLog;
import app.signaling.AudioManager2;
import app.signaling.PeerConnectionClient;
import app.signaling.RoomSignaling;
import app.signaling.WebSocketSignalingClient;
import app.socket.MessageObserver;
import app.socket.ServerSocketClient;
import app.socket.SocketClient;
import app.websocket.WebSocketEventListener;

import org.webrtc.zzwtec.Camera1Enumerator;
import org.webrtc.zzwtec.Camera2Enumerator;
import org.webrtc.zzwtec.CameraEnumerator;
import org.webrtc.zzwtec.CameraVideoCapturer;
import org.webrtc.zzwtec.EglBase;
import org.webrtc.zzwtec.IceCandidate;
import org.webrtc.zzwtec.Logging;
import org.webrtc.zzwtec.PeerConnection;
import org.webrtc.zzwtec.PeerConnectionFactory;
import org.webrtc.zzwtec.RendererCommon;
import org.webrtc.zzwtec.SessionDescription;
import org.webrtc.zzwtec.StatsReport;
import org.webrtc.zzwtec.SurfaceViewRenderer;
import org.webrtc.zzwtec.VideoCapturer;
import org.webrtc.zzwtec.VideoFileRenderer;
import org.webrtc.zzwtec.VideoFrame;
import org.webrtc.zzwtec.VideoSink;
import org.webrtc.zzwtec.j0;

import garleno.services.WebSocketService;

/**
 * Manages peer connection call setup, signaling and rendering.
 */
public final class AppRtcCallManager extends CallController implements
        RoomSignaling.SignalingEvents,
        WebSocketEventListener,
        PeerConnectionClient.PeerConnectionEvents,
        MessageObserver {
    /**
     * Message code for the main-looper handler. scheduleMessage posts it when ICE connects, and
     * handleMessage turns it into a CALL_BEGIN status for the listener.
     */
    private final static int EVENT_NOTIFY_CALL_BEGIN_TIME = 1;
    /**
     * Replaced by each ConnectionBuilder.build call, so getInstance returns the most recently
     * built manager, or null before any build.
     */
    private static AppRtcCallManager instance;
    /**
     * Stable sink handed out for remote video; it forwards frames to whatever target is set.
     * release clears its target and then drops the proxy itself.
     */
    private ProxyVideoSink remoteProxy = new ProxyVideoSink();
    /**
     * Same forwarding role for the local preview; attachRenderers and setupCall point it at
     * localRenderer.
     */
    private ProxyVideoSink localProxy = new ProxyVideoSink();
    /**
     * Remote video sinks: the remote proxy, plus the file renderer when a save path is set.
     * releaseResources clears the list and sets it to null, so setupCall cannot run again on the
     * same instance after a release.
     */
    private List<VideoSink> remoteSinks = new ArrayList<VideoSink>();
    /**
     * True from onIceConnected until onIceDisconnected; sendMessageToOther uses the data channel
     * only while it is set.
     */
    private boolean iceConnected = false;
    /**
     * Microphone state flipped by onToggleMic. It starts true and changes only when a peer
     * connection client exists.
     */
    private boolean micEnabled = true;
    /**
     * Stays -1 unless the builder sets a mask. It is handed to the PeerConnectionClient right
     * after that client is created.
     */
    private int audioChannelMask=-1;
    private PeerConnectionClient peerConnectionClient = null;
    private WebSocketService webSocketService;
    private RoomSignaling appRtcClient;
    private RoomSignaling.SignalingParameters signalingParameters;
    private AudioManager2 audioManager;
    private EglBase eglBase;
    private RendererCommon.ScalingType scalingType;
    /**
     * Wall-clock milliseconds recorded in startRoomCall; callConnected subtracts it to log how
     * long setup took.
     */
    private long callStartTimeMs = 0;
    // Controls
    private WebSocketListener callStateListener;
    /**
     * Also selects the socket class: SocketClient when this side is the initiator,
     * ServerSocketClient otherwise, both for sending and for observer registration.
     */
    private boolean p2pDirect = false; // p2p只是用socket做信令
    /**
     * When true, createPeerConnections sets networkIgnoreMask to 0 in the factory options, so no
     * network adapter type is ignored.
     */
    private boolean useNetworkIgnoreMask = false;
    private boolean sendVideoEnabled = true;
    /**
     * Set by the first onPeerConnectionError or onChannelError, so those two report an error only
     * once. callConnected also skips attaching renderers once it is set.
     */
    private boolean errorReported;
    // RTC CONFIG
    // =======================================
    private boolean screenCapture = false;
    /**
     * Built in createPeerConnections from roomUri, roomId and isInitiator, and used later by
     * connectCall in both modes.
     */
    RoomSignaling.RoomConnectionParameters connectionParams;
    PeerConnectionClient.PeerConnectionParameters peerConnectionParams;
    VideoFileRenderer fileRenderer;
    private String callName;
    private String roomId;
    private VideoSink remoteRenderer;
    private VideoSink localRenderer;
    private VideoCapturer specificVideoCapturer = null;
    /**
     * Main-looper handler. onChannelClose and release set it to null, after which scheduleMessage
     * and the error paths skip it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EVENT_NOTIFY_CALL_BEGIN_TIME) {
                notifyCallBegin();
            }
        }
    };
    private Uri roomUri;
    private String saveRemoteVideoPath;
    /**
     * In this code the initiator waits for an offer and answers it, while the non-initiator
     * creates the offer once signaling is open.
     */
    private boolean isInitiator = true;
    private Activity activity;
    private boolean videoReceiveEnabled = true;
    private boolean videoSendEnabled = true;
    private boolean audioReceiveEnabled = true;
    private boolean audioSendEnabled = true;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoFps = 0;
    private int videoBitrate = 0;
    private String videoCodec = "VP9";
    private boolean hwCodecEnabled = true;
    private boolean noAudioProcessing = false;
    private int audioBitrate = 0;
    private String audioCodec = "ISAC";
    private boolean enableAudioProcessing = true;
    private boolean enableLevelControl = false;
    private boolean enableDtls = true;
    private boolean enableRtcpMux = false;
    private boolean enableDataChannel = false;
    private boolean enableOrderedData = false;
    private boolean commandLineRun = false;
    /**
     * Default size of the recording written by VideoFileRenderer when a save path is set: 240 wide
     * by 320 high unless the builder changes it.
     */
    private int outputWidth = 240;
    private int outputHeight = 320;
    /**
     * Compared with CallConfig.mode in findCapturer. When equal, a front-facing camera is
     * preferred; any other value prefers cameras that are not front-facing.
     */
    private int cameraType;
    private boolean enableH264High = false;
    private boolean camera2TextureOnly = true;
    private boolean remoteVideoMirror=true;
    private boolean localVideoMirror=true;

    /**
     * Set by handleRoomConnected; sendMessageToOther relays over signaling only after this is
     * true.
     */
    private boolean roomConnected = false;
    /**
     * Guards disconnect, so release runs at most once per manager.
     */
    private boolean disconnected = false;
    /**
     * Local SDP last sent as an answer over SocketClient. It is kept so a "resendanswer" request
     * can send it again, and stays null until this side has answered.
     */
    private SessionDescription answerSdp;

    /**
     * Fills webSocketService once the bindService call in startWithActivity completes and clears
     * it on disconnect. connectCall and handleRoomConnected fall back to polling this field while
     * it is still null.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("AppRTC", "onServiceConnected");
            WebSocketService.LocalBinder b = (WebSocketService.LocalBinder) service;
            webSocketService = b.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("AppRTC", "onServiceDisconnected");
            webSocketService = null;
        }

    };

    /**
     * Defaults to -200 when the builder sets no angle. The manager only stores it and returns it
     * from getCustomCameraAngle.
     */
    private int customCameraAngle=-200;

    /**
     * Copies the builder settings except runTimeMs and fixes the scaling to aspect fill. Options
     * the builder has no setter for, such as enableDtls, enableDataChannel and
     * useNetworkIgnoreMask, keep their declared field defaults.
     */
    private AppRtcCallManager(ConnectionBuilder config) {
        this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        this.isInitiator = config.initiator;
        this.localRenderer = config.localRenderer;
        this.remoteRenderer = config.remoteRenderer;
        this.audioReceiveEnabled = config.audioReceiveEnabled;
        this.audioSendEnabled = config.audioSendEnabled;
        this.videoReceiveEnabled = config.videoReceiveEnabled;
        this.videoSendEnabled = config.videoSendEnabled;
        this.videoWidth = config.videoWidth;
        this.videoHeight = config.videoHeight;
        this.camera2TextureOnly = config.captureToTexture;
        this.remoteVideoMirror = config.remoteVideoMirror;
        this.localVideoMirror=config.localVideoMirror;
        this.videoFps = config.videoFps;
        this.videoBitrate = config.videoBitrate;
        this.videoCodec = config.videoCodec;
        this.hwCodecEnabled = config.hwCodecEnabled;
        this.noAudioProcessing = config.noAudioProcessing;
        this.audioBitrate = config.audioBitrate;
        this.audioCodec = config.audioCodec;
        this.p2pDirect = config.p2pDirect;
        this.commandLineRun = config.commandLineRun;
        this.roomUri = config.roomUri;
        this.roomId = config.roomId;
        this.saveRemoteVideoPath = config.saveRemoteVideoPath;
        this.outputWidth = config.outputWidth;
        this.outputHeight = config.outputHeight;
        this.screenCapture = config.screenCapture;
        this.cameraType = config.cameraType;
        this.callName = config.defaultName;
        this.specificVideoCapturer = config.specificVideoCapturer;
        this.customCameraAngle = config.customCameraAngle;
        this.audioChannelMask=config.audioChannelMask;
    }

    /**
     * Collects call settings with defaults. videoSendEnabled defaults to false here, while the
     * manager field defaults to true; the builder value wins because the constructor copies it.
     * cameraType defaults to CallConfig.mode, which makes findCapturer prefer a front camera.
     */
    public static class ConnectionBuilder {
        private boolean initiator = true;
        private String defaultName;
        private VideoSink localRenderer;
        private VideoSink remoteRenderer;
        private boolean audioReceiveEnabled = true;
        private boolean audioSendEnabled = true;
        private boolean videoReceiveEnabled = true;
        private boolean videoSendEnabled = false;
        private int videoWidth = 0;
        private int videoHeight = 0;
        private boolean captureToTexture = true;
        private boolean remoteVideoMirror = true;
        private boolean localVideoMirror = true;
        private int videoFps = 0;
        private int videoBitrate = 0;
        private String videoCodec = "VP9";
        private boolean hwCodecEnabled = true;
        private boolean noAudioProcessing = false;
        private int audioBitrate = 0;
        private String audioCodec = "ISAC";
        private boolean p2pDirect = false;
        private boolean commandLineRun = false;
        private int runTimeMs = 0;
        private Uri roomUri;
        private String roomId;
        private String saveRemoteVideoPath;
        private int outputWidth = 240;
        private int outputHeight = 320;
        private boolean screenCapture = false;
        private int cameraType = CallConfig.mode;
        private VideoCapturer specificVideoCapturer = null;
        private int customCameraAngle=-200;
        private int audioChannelMask=-1;

        /**
         * Creates a fresh manager and stores it as the shared instance. An earlier manager is left
         * as it was, and getInstance now returns the new one.
         */
        public CallController build() {
            instance = new AppRtcCallManager(this);
            return instance;
        }

        public int getAudioChannelMask() {
            return audioChannelMask;
        }

        public ConnectionBuilder setAudioChannelMask(int audioChannelMask) {
            this.audioChannelMask = audioChannelMask;
            return this;
        }

        public int getCustomCameraAngle() {
            return customCameraAngle;
        }

        public ConnectionBuilder setCustomCameraAngle(int customCameraAngle) {
            this.customCameraAngle = customCameraAngle;
            return this;
        }

        /**
         * Sets isInitiator. This picks the socket class in p2p mode and decides whether
         * CALL_WAITING is reported after setup.
         */
        public ConnectionBuilder setDefaultIniter(boolean value) {
            this.initiator = value;
            return this;
        }

        public ConnectionBuilder setDefaultName(String value) {
            this.defaultName = value;
            return this;
        }

        public ConnectionBuilder setDelaultAudioCallReceiveEnabled(boolean enable) {
            this.audioReceiveEnabled = enable;
            return this;
        }

        public ConnectionBuilder setDelaultAudioCallSendEnable(boolean enable) {
            this.audioSendEnabled = enable;
            return this;
        }


        public ConnectionBuilder setDelaultVideoCallSendEnable(boolean enable) {
            this.videoSendEnabled = enable;
            return this;
        }

        public ConnectionBuilder setDelaultVideoCallReceiveEnabled(boolean enable) {
            this.videoReceiveEnabled = enable;
            return this;
        }

        public ConnectionBuilder setDelaultLocalRender(VideoSink value) {
            this.localRenderer = value;
            return this;

        }

        public ConnectionBuilder setDelaultRemoteRender(VideoSink value) {
            this.remoteRenderer = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraVideoWidth(int value) {
            this.videoWidth = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraVideoHeight(int value) {
            this.videoHeight = value;
            return this;
        }

        /**
         * 是否采用纹理捕捉数据
         *
         * @param value
         * @return
         */
        public ConnectionBuilder setDelaultExtraCaptureToTexture(boolean value) {
            // On camera2-capable devices, false makes createVideoCapturer return null, so no
            // camera capturer is created. On camera1 devices the value is passed to
            // Camera1Enumerator as its texture option.
            this.captureToTexture = value;
            return this;
        }

        public ConnectionBuilder setRemoteVideoMirror(boolean remoteVideoMirror) {
            this.remoteVideoMirror = remoteVideoMirror;
            return this;
        }
        public ConnectionBuilder setLocalVideoMirror(boolean localVideoMirror) {
            this.localVideoMirror = localVideoMirror;
            return this;
        }

        public ConnectionBuilder setDelaultExtraVideoFPS(int value) {
            this.videoFps = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraVideoBitrate(int value) {
            this.videoBitrate = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraVideoCodec(String value) {
            this.videoCodec = value;
            return this;
        }

        /**
         * 是否使用硬编解码器
         *
         * @param value true:使用硬编解码器
         * @return
         */
        public ConnectionBuilder setDelaultExtraHWcodecEnabled(boolean value) {
            this.hwCodecEnabled = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraNoAudioProcessing(boolean value) {
            this.noAudioProcessing = value;
            return this;
        }

        /**
         * 音频码率
         *
         * @param value
         * @return
         */
        public ConnectionBuilder setDelaultExtraAudioBirate(int value) {
            this.audioBitrate = value;
            return this;
        }

        public ConnectionBuilder setDelaultExtraAudioCodec(String value) {
            this.audioCodec = value;
            return this;
        }

        /**
         * Turns on socket signaling. Offers, answers and candidates then go as JSON over
         * SocketClient or ServerSocketClient instead of through the room signaling client and
         * WebSocketService.
         */
        public ConnectionBuilder setDelaultP2pdirect(boolean p2pDirect) {
            this.p2pDirect = p2pDirect;
            return this;
        }

        public ConnectionBuilder setDelaultCommandLineRun(boolean commandLineRun) {
            this.commandLineRun = commandLineRun;
            return this;
        }

        /**
         * Kept on the builder only; the manager constructor does not copy it.
         */
        public ConnectionBuilder setDelaultRunTimeMs(int runTimeMs) {
            this.runTimeMs = runTimeMs;
            return this;
        }

        /**
         * Must be set before startConnect or startPreviewOnly, because createPeerConnections calls
         * toString on it. A null value throws there and is reported as error 3.
         */
        public ConnectionBuilder setDelaultRoomUri(Uri roomUri) {
            this.roomUri = roomUri;
            Log.e("AppRTC", "setDelaultRoomUri: "+roomUri);
            return this;
        }

        public ConnectionBuilder setDelaultRoomId(String roomId) {
            Log.e("AppRTC", "setDelaultRoomId: "+roomId);
            this.roomId = roomId;
            return this;
        }

        /**
         * When non-null and video receive is enabled, setupCall records remote video to this path
         * at outputWidth by outputHeight. If the file cannot be opened, the RuntimeException is
         * caught by setupCall and reported as error 3.
         */
        public ConnectionBuilder setSaveRemoteVideoToFile(String saveRemoteVideoPath) {
            this.saveRemoteVideoPath = saveRemoteVideoPath;
            return this;
        }

        public ConnectionBuilder setDelaultOutVideoWidth(int outputWidth) {
            this.outputWidth = outputWidth;
            return this;
        }

        public ConnectionBuilder setDelaultOutVideoHeight(int outputHeight) {
            this.outputHeight = outputHeight;
            return this;
        }

        /**
         * Passed into PeerConnectionParameters as the screen-capture flag.
         */
        public ConnectionBuilder setScreencaptureEnabled(boolean value) {
            this.screenCapture = value;
            return this;
        }

        /**
         * Overrides the CallConfig.mode default and thereby the camera direction findCapturer
         * tries first.
         */
        public ConnectionBuilder setDelaultCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        /**
         * When set, handleRoomConnected uses this capturer as given instead of searching the
         * device cameras.
         */
        public ConnectionBuilder setSpecificVideoCapturer(VideoCapturer capturer) {
            this.specificVideoCapturer = capturer;
            return this;
        }
    }


    /**
     * 获取单例对象
     *
     * @return
     */
    public static AppRtcCallManager getInstance() {
        // Returns the manager from the latest build call; null if build has never run.
        return instance;
    }


    /**
     * 设置视频捕捉设备，如果不设置则使用摄像头
     *
     * @param videoCapturer
     */
    public void setSpecificVideoCapturer(VideoCapturer videoCapturer) {
        // Read once in handleRoomConnected, so it only takes effect if called before the room
        // connects.
        this.specificVideoCapturer = videoCapturer;
    }

    @Override
    public void busyRoomCallBack() {
        if (callStateListener != null) {
            callStateListener.onStatusChange(CallState.CAll_BUSY);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    @Override
    public void disconnect() {
        if (!disconnected) {
            disconnected = true;
            release();
        }
    }

    @Override
    public void exeConnectOnly() {
        connectCall();
    }

    @Override
    public void fullRoomCallBack() {
        if (callStateListener != null) {
            callStateListener.onStatusChange(CallState.CALL_IS_FULL);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    public int getAudioChannelMask() {
        return audioChannelMask;
    }

    public int getCustomCameraAngle() {
        return customCameraAngle;
    }

    @Override
    public void handleMessage(String message) {
        if (message.contains("resendoffer")) {
            JSONObject data = null;
            try {
                data = new JSONObject();
                data.put("type", "resendanswer");
                ServerSocketClient.getInstant().sendData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (message.contains("resendanswer")) {
            JSONObject answerData = new JSONObject();
            try {
                // If no answer has been stored yet, answerSdp is null; the resulting exception is
                // caught below and nothing is sent.
                answerData.put("sdp", answerSdp.description);
                answerData.put("type", "answer");
                if (p2pDirect) {
                    SocketClient.getInstant().sendMsg(answerData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        if (appRtcClient != null) {
            appRtcClient.onWebSocketMessage(message);
        }

    }

    @Override
    public void lowAudio() {
        if (audioManager != null) {
            audioManager.adjustLowerStreamVolume();
        }

    }

    @Override
    public void noRoomCallBack() {
        if (callStateListener != null) {
            callStateListener.onStatusChange(CallState.CALL_NOROOM);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    @Override
    public void onChannelClose() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (callStateListener != null) {
            callStateListener.onClose();
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    @Override
    public void onChannelError(String description) {
        Log.e("AppRTC", "onChannelError:" + description);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!errorReported) {
            errorReported = true;
            notifyError(2);
        }
    }

    @Override
    public void onConnected() {
    }

    /**
     * RoomSignaling会回调此方法
     * @param params
     */
    @Override
    public void onConnectedToRoom(final RoomSignaling.SignalingParameters params) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleRoomConnected(params);
            }
        });
    }

    @Override
    public void onDataMes(String data) {
        if (callStateListener != null) {
            callStateListener.onMessage(data);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (p2pDirect) {
                    // signalingParameters is set in handleRoomConnected, so candidates are
                    // expected only after the room has connected.
                    if (signalingParameters.initiator == true) {
                        SocketClient sc = SocketClient.getInstant();
                        JSONObject message = new JSONObject();
                        try {
                            message.put("type", "candidate");
                            message.put("label", candidate.sdpMLineIndex);
                            message.put("id", candidate.sdpMid);
                            message.put("candidate", candidate.sdp);
                            sc.sendMsg(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject message = new JSONObject();
                        ServerSocketClient sc = ServerSocketClient.getInstant();
                        try {
                            message.put("type", "candidate");
                            message.put("label", candidate.sdpMLineIndex);
                            message.put("id", candidate.sdpMid);
                            message.put("candidate", candidate.sdp);
                            sc.sendData(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    if (appRtcClient != null) {
                        appRtcClient.sendLocalIceCandidate(candidate);
                    }
                }

            }
        });

    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    appRtcClient.sendLocalIceCandidateRemovals(candidates);
                }
            }
        });

    }

    @Override
    public void onIceConnected() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callStateListener != null) {
                    callStateListener.logAndToast("建立通话，开始对讲");
                }
                iceConnected = true;
                callConnected();
                scheduleMessage(EVENT_NOTIFY_CALL_BEGIN_TIME, 0);
            }
        });


    }

    @Override
    public void onIceDisconnected() {
        Log.e("AppRTC", "ice disconnected");
        if (callStateListener != null) {
            callStateListener.logAndToast("当前网络环境不稳定");
        }
        iceConnected = false;
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (appRtcClient != null) {
                    callStateListener.logAndToast("发送指令");
                    if (p2pDirect) {
                        if (signalingParameters.initiator) {
                            answerSdp = sdp;
                            SocketClient sc = SocketClient.getInstant();
                            JSONObject message = new JSONObject();
                            try {
                                message.put("sdp", sdp.description);
                                message.put("type", "answer");
                                if (p2pDirect) {
                                    sc.sendMsg(message);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            ServerSocketClient sc = ServerSocketClient.getInstant();
                            JSONObject message = new JSONObject();
                            try {
                                message.put("sdp", sdp.description);
                                message.put("type", "offer");
                                if (p2pDirect) {
                                    sc.sendData(message);
                                }
                            } catch (Exception e) {
                            }
                        }

                    } else {
                        if (signalingParameters.initiator) {
                            appRtcClient.sendAnswerSdp(sdp);
                        } else {
                            appRtcClient.sendOfferSdp(sdp);
                        }
                    }
                    // Applies the configured maximum video bitrate after each local description is
                    // sent. A value of zero or less leaves it unset here.
                    if (peerConnectionParams.videoMaxBitrate > 0) {
                        Log.d("AppRTC", "Set video maximum bitrate: " + peerConnectionParams.videoMaxBitrate);
                        peerConnectionClient.setVideoMaxBitrate(peerConnectionParams.videoMaxBitrate);
                    }
                }
            }
        });

    }

    @Override
    public void onOredrError() {
        if (callStateListener != null) {
            callStateListener.onStatusChange(CallState.CALL_NOROOM);
        } else {
            Log.e("AppRTC", "has destroy");
        }

    }

    public void onOpenDoor() {

    }

    @Override
    public void onPeerConnectionClosed() {
    }

    public void onPeerConnectionStatsReady(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(final String description) {
        Log.e("AppRTC", "Critical error: " + description);
        if (!errorReported) {
            errorReported = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            notifyError(1);
        }
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e("AppRTC", "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                callStateListener.logAndToast("接收对方请求");
                peerConnectionClient.setRemoteDescription(sdp);
                if (signalingParameters.initiator) {
                    callStateListener.logAndToast("发送应答");
                    peerConnectionClient.createAnswer();

                }
            }
        });

    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e("AppRTC", "Received ICE candidate for non-initilized peer connection.");
                    return;
                }
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });

    }

    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e("AppRTC", "Received ICE candidate removals for a non-initialized peer connection.");
                    return;
                }
                peerConnectionClient.removeRemoteIceCandidates(candidates);
            }
        });

    }

    public YuvImage takeCapTure() {
        return null;
    }

    public boolean onToggleMic() {
        // Returns the new state, or the unchanged state when no client exists. setAudioEnable does
        // not update micEnabled, so the returned value reflects only toggles made through this
        // method.
        if (peerConnectionClient != null) {
            micEnabled = !micEnabled;
            peerConnectionClient.setAudioEnabled(micEnabled);
        }
        return micEnabled;
    }

    @Override
    public void onWebSocketClose() {
        if (callStateListener != null) {
            callStateListener.onClose();
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    public void onWebSocketError(final String description) {
        // Reports code 0 on every call. Unlike the peer and channel errors, this path is not
        // limited by errorReported.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        notifyError(0);
    }

    @Override
    public void onWebSocketMessage(String message) {
        if (callStateListener != null) {
            callStateListener.onMessage(message);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }

    @Override
    public void onWebSocketOpen() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (p2pDirect) {
                        if (signalingParameters.initiator) {
                            SocketClient sc = SocketClient.getInstant();
                            JSONObject message = JSON.parseObject("{}");
                            // Failures while sending the room message are ignored
                            try {
                                message.put("type", "p2p");
                                message.put("code", "finish_init");
                                message.put("code", "callManger");
                                message.put("roomeaddress", roomId);
                                // The info value is itself a JSON document, sent as a string field
                                // with callname, calltype, callid and index.
                                message.put("info", "{\"callname\":\"" + callName + "\",\"calltype\":\"1\",\"callid\":\"1\",\"index\":\"1\"}");
                                sc.sendMsg(message);
                                callStateListener.onWebSocketOpen();
                            } catch (Exception e) {
                            }
                        } else {
                            callStateListener.logAndToast("获取本地媒体配置");
                            if (peerConnectionClient != null) {
                                peerConnectionClient.createOffer();
                            }
                        }
                    } else {
                        if (signalingParameters.initiator) {
                            callStateListener.onWebSocketOpen();
                        } else {
                            callStateListener.logAndToast("获取本地媒体配置");
                            if (peerConnectionClient != null) {
                                peerConnectionClient.createOffer();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("AppRTC", "websocket open error:" + e);
                }
            }
        });

    }

    @Override
    public void raiseAudio() {
        // Like lowAudio, this is a no-op unless the audio manager is running.
        if (audioManager != null) {
            audioManager.adjustRaiseStreamVolume();
        }

    }

    @Override
    public void sendMessageToOther(String content) {
        DebugLog.e("isP2p","hello:"+content);
        if (iceConnected && peerConnectionClient != null) {
            peerConnectionClient.sendDataChannel(content);
        }
        if (roomConnected) {
            DebugLog.e("isP2p",String.valueOf(p2pDirect));
            if (p2pDirect) {
                try {
                    if (content.indexOf("{") >= 0) {
                        JSONObject json = JSON.parseObject(content);
                        SocketClient.getInstant().sendMsg(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onChannelClose();
            } else {
                if (appRtcClient != null) {
                    try {
                        JSONObject json = JSON.parseObject(content);
                        appRtcClient.sendWebSockerMes(json);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * 设置麦克风是否开启
     *
     * @param enable
     */
    @Override
    public void setAudioEnable(boolean enable) {
        // Does not change micEnabled, so onToggleMic keeps its own view of the microphone state.
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioEnabled(enable);
        }

    }

    /**
     * 设置通话回调
     *
     * @param listener
     */
    @Override
    public void setDelaultStateListener(WebSocketListener listener) {
        // Must be set before startConnect or startPreviewOnly, because startRoomCall and several
        // UI-thread callbacks call logAndToast on it without a null check.
        callStateListener = listener;
    }

    /**
     * 设置是否开启视频
     *
     * @param enable
     */
    public void setVideoEnable(boolean enable) {
        // Has no effect before setup creates the peer connection client or after release drops it.
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoEnabled(enable);
        }

    }

    @Override
    public void startConnect(Activity activity) {
        startWithActivity(activity, true);
    }

    /**
     * 本地设置信息，不建立通话
     *
     * @param activity
     */
    @Override
    public void startPreviewOnly(Activity activity) {
        // Use exeConnectOnly later to join the call with the same setup.
        startWithActivity(activity, false);
    }

    @Override
    public void switchCamera() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }


    /**
     * 创建点对点工厂，并开启摄像头（实例化peerConnectionClient）
     *
     * @param creatingLocal 是否建立通话
     */
    private void createPeerConnections(boolean creatingLocal) {
        // Argument order must match the PeerConnectionParameters constructor. Several values, such
        // as enableDtls, enableRtcpMux and enableDataChannel, come from field defaults rather than
        // from the builder.
        peerConnectionParams = new PeerConnectionClient.PeerConnectionParameters(useNetworkIgnoreMask, sendVideoEnabled, videoWidth, videoHeight,
                videoFps, videoBitrate, videoCodec, hwCodecEnabled, enableAudioProcessing, audioBitrate, audioCodec,
                noAudioProcessing, enableLevelControl, enableDtls, enableRtcpMux, enableDataChannel, enableOrderedData, screenCapture ,
                videoReceiveEnabled, videoSendEnabled, enableH264High, audioSendEnabled, cameraType,p2pDirect,audioReceiveEnabled);
        if (peerConnectionClient != null) {
            peerConnectionClient = null;
        }
        // Needs eglBase, so setupCall must create it first. The application context keeps the
        // client from holding the activity.
        peerConnectionClient = new PeerConnectionClient(activity.getApplicationContext(), eglBase, peerConnectionParams, this);
        peerConnectionClient.setAudioChannelMask(getAudioChannelMask());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        if (useNetworkIgnoreMask) {
            options.networkIgnoreMask = 0;
        }
        peerConnectionClient.createPeerConnectionFactory(options);
        // 创建消息端
        appRtcClient = new WebSocketSignalingClient(this, this);
        appRtcClient.setIsP2PMode(p2pDirect);

        // isInitiator here is the builder value. The signaling parameters received later carry
        // their own initiator flag, and the SDP and candidate routing reads that flag instead.
        connectionParams = new RoomSignaling.RoomConnectionParameters(roomUri.toString(), roomId, false, isInitiator);
        // In command-line mode the room call is not started; the screen-capture consent screen is
        // requested instead, and the video source below is not started either.
        if (commandLineRun) {
            requestScreenCapture();
        } else {
            // 创建通话连接，并连接
            startRoomCall(creatingLocal);
        }

        startAudioManager(this.activity);
        // Only the initiator is put into the waiting state, since it waits for the other side's
        // offer.
        if (isInitiator) {
            if (callStateListener != null) {
                callStateListener.onStatusChange(CallState.CALL_WAITING);
            }
        }

        // Started last, after signaling and audio are set up, and only when not in command-line
        // mode.
        if (peerConnectionClient != null && !commandLineRun) {
            peerConnectionClient.startVideoSource();
        }

    }

    /**
     * 开始连接：记录通话开始时间，需要时连接
     */
    private void startRoomCall(boolean connect) {
        // Returns early when there is no signaling client. Otherwise it records the start time
        // that callConnected uses and connects only when asked, so preview setup leaves the room
        // untouched.
        if (appRtcClient == null) {
            Log.e("AppRTC", "AppRTC client is not allocated for a call.");
            return;
        }
        callStartTimeMs = System.currentTimeMillis();

        callStateListener.logAndToast("初始化通话");

        if (connect) {
            connectCall();
        }
    }

    @TargetApi(17)
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    private void closeRoomConnection() {
        // Leaves the room before releaseResources closes the peer connection and renderers.
        if (appRtcClient != null) {
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        releaseResources();
    }

    /**
     * In p2p mode, registers for socket messages on the client matching this side. It then feeds
     * the signaling client a locally built parameter set with an empty ICE server list, so no STUN
     * or TURN server is used. Outside p2p mode it joins the room through the bound service. If the
     * binding has not completed yet, a background task polls once a second until
     * onServiceConnected fills the field.
     */
    private void connectCall() {
        DebugLog.i("AppRTC", "connect call p2pdirect:" + p2pDirect);

        // 通过连接参数建立通话
        if (p2pDirect) {
            if (isInitiator) {
                SocketClient sc = SocketClient.getInstant();
                sc.registerObserver(this);
            } else {
                ServerSocketClient sc = ServerSocketClient.getInstant();
                sc.registerObserver(this);
            }
            // Create connection parameters.
            LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
            RoomSignaling.SignalingParameters parameters = new RoomSignaling.SignalingParameters(
                    iceServers, isInitiator, roomId, "username_me", "");
            if (appRtcClient != null) {
                appRtcClient.setConncectParameters(connectionParams);
                appRtcClient.signalingParametersReady(parameters);
            }
        } else {
            if (webSocketService != null) {
                // 通过连接和websocket连接
                if (appRtcClient != null) {
                    appRtcClient.connectToRoom(connectionParams, webSocketService);
                }
            } else {
                // Wait for the service to be bound, then connect
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean waiting = true;
                        // There is no timeout: the task keeps polling until the service is bound.
                        while (waiting) {
                            if (webSocketService != null) {
                                waiting = false;
                                if (appRtcClient != null) {
                                    appRtcClient.connectToRoom(connectionParams, webSocketService);
                                }
                                continue;
                            }
                            SystemClock.sleep(1000L);
                        }
                    }
                });
            }
        }
    }

    /**
     * Tears down in order. It stops frame forwarding, cancels messages and stops audio. Next it
     * closes the socket or room route together with the peer connection and renderers, then
     * releases EGL and shuts down the task executor. Finally it unbinds the service and forgets
     * the activity, so later UI-thread callbacks return early.
     */
    private void release() {
        Log.i("AppRTC", "ondestroy");
        if (remoteProxy != null) {
            remoteProxy.setTarget(null);
            remoteProxy = null;
        }

        if (localProxy != null) {
            localProxy.setTarget(null);
            localProxy = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Close and release all resources
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        // In p2p mode the socket matching this side is detached and closed before
        // releaseResources. The other mode leaves the room through closeRoomConnection, which also
        // ends in releaseResources.
        if (p2pDirect) {
            if (isInitiator) {
                SocketClient sc = SocketClient.getInstant();
                sc.removeObserver(this);
                sc.closeSocketChannel();
                releaseResources();
            } else {
                ServerSocketClient sc = ServerSocketClient.getInstant();
                sc.removeObserver(this);
                sc.closeClient();
                releaseResources();
            }
        } else {
            Log.i("AppRTC", "ondestroy disconnect");
            closeRoomConnection();
        }
        // Release EGL context.
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        TaskExecutor.getInstance().shutDownExecutor();
        if (activity != null) {
            // Matches the bindService call made in startWithActivity.
            activity.unbindService(serviceConnection);
            Log.i("AppRTC", "release: activity.unbindService(serviceConnection)");
        }
        activity = null;
        if (peerConnectionClient != null && !commandLineRun) {
            Log.i("AppRTC", "release: peerConnectionClient.stopVideoSource()");
            peerConnectionClient.stopVideoSource();
        }
    }

    /**
     * Closes the peer connection, finishes the recording file and releases SurfaceViewRenderer
     * instances. Other VideoSink types are only dropped. After this, remoteSinks is null.
     */
    private void releaseResources() {
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            System.out.println("注销资源");
            peerConnectionClient = null;
        }

        if (fileRenderer != null) {
            fileRenderer.release();
            fileRenderer = null;
        }
        if (remoteRenderer != null) {
            if (remoteRenderer instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) remoteRenderer).release();
            }
            remoteRenderer = null;
        }
        if (localRenderer != null) {
            if (localRenderer instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) localRenderer).release();
            }
            localRenderer = null;
        }
        if (remoteSinks != null) {
            remoteSinks.clear();
            remoteSinks = null;
        }

    }

    @TargetApi(21)
    private void requestScreenCapture() {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) activity.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(), 1);
    }

    // 这里只是便于transfer，不会调用onFrame方法的
    private void attachRenderers() {
        // Points the proxies at the renderers again once ICE connects, using the same targets
        // setupCall assigned.
        localProxy.setTarget(localRenderer);
        remoteProxy.setTarget(remoteRenderer);
    }

    private boolean isCamera2Supported() {
        // Asks Camera2Enumerator whether this device can use the camera2 API; createVideoCapturer
        // uses the answer to choose the enumerator.
        return Camera2Enumerator.isSupported(activity);
    }

    // 得到采取摄像装置
    private VideoCapturer createVideoCapturer() {
        // Camera2 is used when the device supports it, but only in texture mode; with
        // camera2TextureOnly false on such a device, no capturer is returned. On camera1 devices
        // the flag is passed through as the texture option. A null result is passed on to
        // createPeerConnection unchanged.
        final VideoCapturer videoCapturer;
        if (isCamera2Supported()) {
            if (!camera2TextureOnly) {
                Log.d("AppRTC", "camera2_texture_only_error");
                return null;
            } else {
                Logging.d("AppRTC", "Creating capturer using camera2 API.");
                videoCapturer = findCapturer(new Camera2Enumerator(activity));
            }
        } else {
            Logging.d("AppRTC", "Creating capturer using camera1 API.");
            videoCapturer = findCapturer(new Camera1Enumerator(camera2TextureOnly));
        }
        if (videoCapturer == null) {
            Log.w("AppRTC", "Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    private void startWithActivity(Activity activity, boolean connect) {
        // Sets up the call before binding the service, so connectCall may find webSocketService
        // still null and fall back to polling. The service is also started, with
        // startForegroundService on Android O and later, so it runs as a started service in
        // addition to being bound.
        this.activity = activity;

        iceConnected = false;
        // Clears state from an earlier start. signalingParameters stays null until the room
        // connects, and the SDP and candidate handlers read it.
        signalingParameters = null;

        // 初始化一些界面信息，建立通话，初始化连接参数，初始化PeerConnectionClient，初始化appRtcClient
        setupCall(connect);
        Intent intent = new Intent(this.activity.getApplicationContext(), WebSocketService.class);
        this.activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.activity.startForegroundService(intent);
        } else
            this.activity.startService(intent);
    }

    /**
     * Creates the EGL base, prepares the remote sink chain and local preview, then creates the
     * peer connection client. Any exception in these steps, including a recording file that cannot
     * be opened, is reported as error 3.
     */
    private void setupCall(boolean connect) {

        Log.i("AppRTC", "init videoCallReceiveEnabled: " + videoReceiveEnabled);

        try {
            // Every renderer init below uses this context, so it must come first.
            eglBase = j0.a();

            // setting remote renderer
            if (videoReceiveEnabled) {
                // Only SurfaceViewRenderer sinks are initialized here; other sink types are used
                // as given.
                if (remoteRenderer instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer textureRenderer = (SurfaceViewRenderer) remoteRenderer;
                    textureRenderer.init(eglBase.getEglBaseContext(), null);
                    // Leaves this surface in the normal layer rather than the media-overlay layer.
                    textureRenderer.setZOrderMediaOverlay(false);
                    textureRenderer.setScalingType(scalingType);
                    textureRenderer.setEnableHardwareScaler(true);
                    textureRenderer.setMirror(remoteVideoMirror);
                }
                remoteProxy.setTarget(remoteRenderer);
                remoteSinks.add(remoteProxy);

                // 添加视频文件渲染器，用于保存到本地
                if (saveRemoteVideoPath != null) {
                    try {
                        fileRenderer = new VideoFileRenderer(saveRemoteVideoPath, outputWidth, outputHeight,
                                eglBase.getEglBaseContext());
                        remoteSinks.add(fileRenderer);

                    } catch (IOException e) {
                        throw new RuntimeException("Failed to open video file for output: " + saveRemoteVideoPath, e);
                    }
                }
            }
            // setting local
            if (videoSendEnabled) {
                if (localRenderer instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer textureRenderer = (SurfaceViewRenderer) localRenderer;
                    textureRenderer.init(eglBase.getEglBaseContext(), null);
                    textureRenderer.setScalingType(scalingType);
                    textureRenderer.setEnableHardwareScaler(true);
                    textureRenderer.setMirror(localVideoMirror);
                }

                localProxy.setTarget(localRenderer);
                // If capturing format is not specified for screencapture, use screen resolution.
                if (commandLineRun && videoWidth == 0 && videoHeight == 0) {
                    // For example, a screen with 1080 by 2340 real pixels gives a capture size of
                    // 1080x2340 when neither dimension was configured. If either width or height
                    // was set, both keep their configured values.
                    DisplayMetrics displayMetrics = getDisplayMetrics();
                    videoWidth = displayMetrics.widthPixels;
                    videoHeight = displayMetrics.heightPixels;
                }
            }

            // Create peer connection client.
            createPeerConnections(connect);


        } catch (Exception e) {
            e.printStackTrace();
            // Code 3 marks a setup failure, as opposed to 0 for web socket, 1 for peer connection
            // and 2 for channel errors.
            notifyError(3);
        }


    }

    /**
     * 通话建立成功后的UI回调
     */
    private void callConnected() {
        // delta is in milliseconds; for example, a start at 1,000 and a connect at 3,500 logs
        // delay=2500ms. If the client is already closed or an error was reported, the renderers
        // are not re-attached.
        final long delta = System.currentTimeMillis() - callStartTimeMs;
        Log.i("AppRTC", "Call connected: delay=" + delta + "ms");
        if (peerConnectionClient == null || errorReported) {
            Log.w("AppRTC", "Call is connected in closed or error state");
            return;
        }

        attachRenderers();
    }

    // Helper functions.

    private void startAudioManager(Context context) {

        // Built from the application context so it does not hold the activity; release stops and
        // clears it.
        audioManager = AudioManager2.create(context.getApplicationContext());
        Log.d("AppRTC", "Starting the audio manager...");
        audioManager.start(new AudioManager2.AudioDeviceChangeListener() {
            // This method will be called each time the number of available audio devices has changed.
            @Override
            public void onAudioDeviceChanged(
                    AudioManager2.AudioDevice selectedAudioDevice, Set<AudioManager2.AudioDevice> availableAudioDevices) {
                // Called by the audio manager whenever the set of available audio devices changes.
                onAudioDevicesChanged(selectedAudioDevice, availableAudioDevices);
            }
        });

    }

    private void onAudioDevicesChanged(
            AudioManager2.AudioDevice audioDevice, Set<AudioManager2.AudioDevice> availableAudioDevices) {

        // Only logs the selected and available devices; routing is left to the audio manager.
        Log.d("AppRTC", "onAudioManagerDevicesChanged: " + availableAudioDevices + ", "
                + "selected: " + audioDevice);

    }

    /**
     * 得到前置摄像头
     *
     * @param enumerator
     * @return
     */
    private VideoCapturer findCapturer(CameraEnumerator enumerator) {

        // With cameraType equal to CallConfig.mode, front-facing cameras are tried; otherwise only
        // the others are. The first device that yields a capturer wins. If none does, the first
        // listed device is tried as a fallback, and null means no camera could be opened.
        final String[] deviceNames = enumerator.getDeviceNames();
        Logging.d("AppRTC", "Looking for front facing cameras.");

        if (cameraType == CallConfig.mode) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Logging.d("AppRTC", "Creating front facing camera capturer.");
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        } else {
            Logging.d("AppRTC", "Looking for other cameras.");
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    Logging.d("AppRTC", "Creating other camera capturer.");
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }

        if (deviceNames != null && deviceNames.length > 0) {
            CameraVideoCapturer capturer = enumerator.createCapturer(deviceNames[0], null);
            if (capturer != null) {
                return capturer;
            }
        }
        return null;
    }


    /**
     * Stores the signaling parameters, which decide the SDP role from here on, then builds the
     * peer connection with the chosen capturer and protocol label. In p2p mode there is no web
     * socket, so onWebSocketOpen is called directly to start the exchange. Otherwise the signaling
     * socket is connected on a background task, waiting for the service binding if it is not ready
     * yet.
     */
    private void handleRoomConnected(final RoomSignaling.SignalingParameters params) {
        Log.e("AppRTC", "onConnectedToRoomInternal: ");
        signalingParameters = params;
        roomConnected = true;
        VideoCapturer videoCapturer;
        // Reached when setup failed or release already ran; roomConnected stays true even then.
        if (peerConnectionClient == null) {
            Log.w("AppRTC", "Room is connected, but EGL context is not ready yet.");
            return;
        }
        if (specificVideoCapturer == null) {
            videoCapturer = createVideoCapturer();
        } else {
            videoCapturer = specificVideoCapturer;
        }
        String PROTOCOL = "zzwDATAChannel";
        peerConnectionClient.createPeerConnection(
                localRenderer, remoteRenderer, videoCapturer, signalingParameters, PROTOCOL);

        if (p2pDirect) {
            onWebSocketOpen();
        } else {

            if (webSocketService != null) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        appRtcClient.connectWebSocket(webSocketService);
                    }
                });
            } else {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean waiting = true;
                        while (waiting) {
                            // Checks the field on each pass until onServiceConnected has filled
                            // it.
                            if (webSocketService != null) {
                                waiting = false;
                                appRtcClient.connectWebSocket(webSocketService);
                            }
                        }
                    }

                });
            }
        }

    }

    /**
     * Runs on the main looper. Listener exceptions are logged here rather than propagated into the
     * handler.
     */
    private void notifyCallBegin() {
        try {
            if (callStateListener != null) {
                callStateListener.onStatusChange(CallState.CALL_BEGIN);
            } else {
                Log.e("AppRTC", "has destroy");
            }

        } catch (Exception e) {
            Log.e("AppRTC", "rtcsdk handler error:" + e);
        }
    }

    /**
     * Codes used in this class: 0 for web socket error, 1 for peer connection error, 2 for channel
     * error and 3 for setup failure.
     */
    private void notifyError(int code) {
        if (callStateListener != null) {
            callStateListener.onError(code);
        } else {
            Log.e("AppRTC", "has destroy");
        }
    }


    /**
     * Keeps at most one pending message of each kind. A call while one is queued, or after the
     * handler has been dropped, does nothing.
     */
    private void scheduleMessage(int messageWhat, long delayTime) {
        if (handler == null || handler.hasMessages(messageWhat)) {
            return;
        }
        handler.sendEmptyMessageDelayed(messageWhat, delayTime);

    }


    /**
     * Lets the target be swapped or cleared while frames arrive on another thread. Both methods
     * lock the proxy, so onFrame never sees a half-changed target, and setting null stops
     * delivery. Frames that arrive with no target are logged and dropped.
     */
    private static class ProxyVideoSink implements VideoSink {
        private VideoSink target;

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                Logging.d("AppRTC", "Dropping frame in proxy because target is null.");
                return;
            }
            target.onFrame(frame);
        }

        /**
         * Passing null makes onFrame drop every later frame until a new target is set.
         */
        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }

    }

}
