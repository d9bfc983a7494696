/*
 * Drives WebRTC signaling for one room over a WebSocket, with room setup running on its own
 * HandlerThread. connectToRoom posts a room request to a WebSocketService; the reply comes back
 * through a RoomListener, is reposted to the handler, stored in signalingParameters and passed to
 * events.onConnectedToRoom, after which connectWebSocket opens the channel with that data. Once
 * open, outgoing offers, answers and candidates go out as JSON, incoming messages are routed by
 * their type field, and a 30-second heartbeat runs unless p2p mode is set. The state field gates
 * sending and limits error reports, and disconnect tears down the timer, thread and socket.
 */
package app.signaling;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.zzwtec.IceCandidate;
import org.webrtc.zzwtec.SessionDescription;

import app.call2.TaskExecutor;
import app.log.DebugLog;
import app.websocket.WebSocketChannelClient;
import app.websocket.WebSocketEventListener;

import garleno.services.WebSocketService;

/**
 * 长链接信令的实现
 */
public class WebSocketSignalingClient implements RoomSignaling,
                                                 WebSocketEventListener {


    /**
     * reportError moves the state to ERROR; only signalingParametersReady (back to NEW),
     * onWebSocketOpen (CONNECTED) and disconnect (CLOSED) change it again.
     */
    private enum ConnectionState {
        NEW,        // 初始化状态
        CONNECTED,  // WebSocket 链接成功
        CLOSED,     // 链接关闭
        ERROR       // 异常状态
    }

    /**
     * 信令回调
     */
    private RoomSignaling.SignalingEvents events;
    /**
     * Gets the open event and every message this class does not handle itself, including ones that
     * fail to parse.
     */
    private WebSocketEventListener webSocketEvents;

    /**
     * 封装 WebSocket 的客户端
     */
    private WebSocketChannelClient webSocket;
    private ConnectionState state;
    private HandlerThread handlerThread;
    /**
     * Set to null by disconnect, after which connectToRoom and the room-ready callback do nothing.
     */
    private Handler handler;

    /**
     * 房间链接参数
     */
    private RoomConnectionParameters connectionParameters;
    /**
     * 是否主动发起方
     */
    private boolean initiator;
    private boolean p2pMode = false;
    /**
     * 链接成功后的房间信息
     */
    private SignalingParameters signalingParameters = null;

    /**
     * One timer for the object's lifetime: closing the socket cancels only the task, but
     * disconnect cancels the timer itself, and a cancelled java.util.Timer rejects any later
     * schedule call.
     */
    private final Timer heartbeatTimer = new Timer();
    private TimerTask heartbeatTask;


    /**
     * The handler thread starts here and runs until disconnect quits it.
     */
    public WebSocketSignalingClient(SignalingEvents events, WebSocketEventListener webSocketEvents) {
        this.events = events;
        this.webSocketEvents = webSocketEvents;
        state = ConnectionState.NEW;
        handlerThread = new HandlerThread("WSRTCClient");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters,
                              final WebSocketService service) {
        // Stored on the caller's thread before the post, so the send methods can read loopback at
        // once.
        this.connectionParameters = connectionParameters;
        if (null != handler) {
            handler.post(new Runnable() {
                public void run() {
                    connectToRoomInternal(service);
                }
            });
        }
    }

    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        // Offers require an open channel; in any other state the error is reported and nothing is
        // sent.
        if (state != ConnectionState.CONNECTED) {
            reportError("Sending offer SDP in non connected state.");
            return;
        }
        JSONObject json = JSON.parseObject("{}");
        putJson(json, "sdp", sdp.description);
        putJson(json, "type", "offer");
        webSocket.send(json);
        if (connectionParameters.loopback) {
            // In loopback mode rename this offer to answer and route it back.
            SessionDescription sdpAnswer =
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"),
                            sdp.description);
            events.onRemoteDescription(sdpAnswer);
        }
    }

    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        // No answer is sent in loopback, since sendOfferSdp already fed the offer back as the
        // answer. Outside loopback there is no state check, so webSocket must already exist.
        if (connectionParameters.loopback) {
            DebugLog.e("WSRTCClient", "Sending answer in loopback mode.");
            return;
        }
        JSONObject json = new JSONObject();
        putJson(json, "sdp", sdp.description);
        putJson(json, "type", "answer");
        webSocket.send(json);
    }

    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        JSONObject json = new JSONObject();
        putJson(json, "type", "candidate");
        // label carries sdpMLineIndex and id carries sdpMid, the same keys onWebSocketMessage and
        // jsonToIceCandidate read back.
        putJson(json, "label", candidate.sdpMLineIndex);
        putJson(json, "id", candidate.sdpMid);
        putJson(json, "candidate", candidate.sdp);
        // Only the initiator is held to the CONNECTED check; a receiver sends in any state. In
        // loopback the initiator also hands the candidate back to its own events before sending.
        if (initiator) {
            if (state != ConnectionState.CONNECTED) {
                reportError("Sending ICE candidate in non connected state.");
                return;
            }
            if (connectionParameters.loopback) {
                events.onRemoteIceCandidate(candidate);
            }
        }
        webSocket.send(json);
    }

    @Override
    public void sendLocalIceCandidateRemovals(final IceCandidate[] candidates) {
        if (candidates == null || candidates.length == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        putJson(json, "type", "remove-candidates");
        JSONArray jsonArray = new JSONArray();

        for (final IceCandidate candidate : candidates) {
            // Each entry holds label, id and candidate without a type; only the outer message
            // carries the type.
            jsonArray.add(iceCandidateToJson(candidate));
        }

        putJson(json, "candidates", jsonArray);

        // Same role gate as for single candidates: only the initiator checks the state.
        if (initiator) {
            if (state != ConnectionState.CONNECTED) {
                reportError("Sending ICE candidate removals in non connected state.");
                return;
            }
            if (connectionParameters.loopback) {
                // Removals are not routed back in loopback mode.
            }
        }
        webSocket.send(json);
    }

    @Override
    public void signalingParametersReady(final RoomSignaling.SignalingParameters params) {
        DebugLog.d("WSRTCClient", "Room connection completed.");
        // A loopback room must be joined as initiator, so a receiver role here is reported as an
        // error.
        if (connectionParameters.loopback && !params.initiator) {
            reportError("Loopback room is busy.");
            return;
        }
        initiator = params.initiator;
        // Resetting to NEW also clears an earlier ERROR, so the next failure is reported again.
        state = ConnectionState.NEW;
        events.onConnectedToRoom(params);
    }

    @Override
    public void onWebSocketOpen() {
        DebugLog.d("WSRTCClient", "Websocket open connection completed. Registering...");
        // CONNECTED is the state that the offer and initiator candidate sends check for.
        state = ConnectionState.CONNECTED;

        webSocketEvents.onWebSocketOpen();

        if (!p2pMode) {

            // A {"type":"hi"} message goes out every 30000 ms, the first one 30 seconds after
            // opening; each open creates a new task.
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    putJson(json, "type", "hi");
                    webSocket.send(json); //heart beat
                }
            };
            // heartbeatTimer is final and gets cancelled only on disconnect. Close cancels just
            // the task, so the heartbeat starts again on each open.
            heartbeatTimer.schedule(heartbeatTask, 1000 * 30, 1000 * 30);
        }
    }

    @Override
    public void onWebSocketMessage(final String msg) {
        // Any exception, including a message with no type, falls to the catch, which forwards the
        // raw text and reports a parse error.
        try {
            JSONObject json = JSON.parseObject(msg);
            String type = json.getString("type");
            if (type.equals("candidate")) {
                // e.g. {"type":"candidate","id":"audio","label":0,"candidate":"..."} becomes an
                // IceCandidate built from id, label and candidate in that order; fastjson's
                // getIntValue reads a missing label as 0.
                IceCandidate candidate = new IceCandidate(json.getString("id"),
                        json.getIntValue("label"), json.getString("candidate"));
                events.onRemoteIceCandidate(candidate);
            } else if (type.equals("answer")) {
                // An answer is accepted only when this side is not the initiator, and an offer
                // below only when it is; the other combination is reported as an error.
                if (!initiator) {
                    SessionDescription sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                    events.onRemoteDescription(sdp);
                } else {
                    reportError("Received answer for call initiator: " + msg);
                }
            } else if (type.equals("offer")) {
                if (initiator) {
                    SessionDescription sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                    events.onRemoteDescription(sdp);
                } else {
                    reportError("Received offer for call receiver: " + msg);
                }
            } else if (type.equals("hi")) {
                System.out.println("heart");
            } else if (type.equals("remove-candidates")) {
                JSONArray candidateArray = json.getJSONArray("candidates");
                IceCandidate[] candidates = new IceCandidate[candidateArray.size()];
                for (int i = 0; i < candidateArray.size(); ++i) {
                    candidates[i] = jsonToIceCandidate(candidateArray.getJSONObject(i));
                }
                events.onRemoteIceCandidatesRemoved(candidates);
            } else {
                // Unknown types go to webSocketEvents instead of being treated as errors.
                webSocketEvents.onWebSocketMessage(msg);
                System.out.println("Unexpected WebSocket message:" + msg);
            }
        } catch (Exception e) {
            DebugLog.e("WebSocketService", "json 转换异常");
            webSocketEvents.onWebSocketMessage(msg);
            reportError("WebSocket message JSON parsing error: " + e.toString());
        }
    }

    @Override
    public void onWebSocketClose() {
        // The listener is told first; then only the current heartbeat task is cancelled and
        // purged, leaving the timer usable for the next open.
        events.onChannelClose();
        if (heartbeatTask != null && heartbeatTimer != null) {
            heartbeatTask.cancel();
            heartbeatTimer.purge();
        }
    }

    public void onWebSocketError(final String description) {
        reportError("WebSocket error: " + description);
    }

    //---------------------------------------------------------------------------------------------------

    // Put a |key|->|value| mapping in |json|.
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            // Any exception from put is rethrown unchecked, so callers need no try block.
            json.put(key, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Converts a Java candidate to a JSONObject.
    private JSONObject iceCandidateToJson(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        putJson(json, "label", candidate.sdpMLineIndex);
        putJson(json, "id", candidate.sdpMid);
        putJson(json, "candidate", candidate.sdp);
        return json;
    }

    // Converts a JSON candidate to a Java object.
    IceCandidate jsonToIceCandidate(JSONObject json) throws Exception {
        IceCandidate candidate = new IceCandidate(
                json.getString("id"), json.getIntValue("label"), json.getString("candidate"));
        return candidate;
    }

    // Connect to the room: get room parameters
    // and connect to the WebSocket server.
    private void connectToRoomInternal(WebSocketService service) {
        final String roomUrl = connectionParameters.roomUrl;
        RoomConnector.RoomListener roomEvents = new RoomConnector.RoomListener() {

            @Override
            public void onSignalingParametersReady(final SignalingParameters params) {
                if (null != handler) {
                    handler.post(new Runnable() {
                        public void run() {
                            Log.d("WSRTCClient", "requested room");
                            // Saved before signalingParametersReady notifies events, so a
                            // connectWebSocket call made from that notification already finds the
                            // link, room key and user id.
                            signalingParameters = params;
                            Log.d("WSRTCClient", "requested room not closed");
                            signalingParametersReady(params);
                        }
                    });
                }
            }

            @Override
            public void onSignalingParametersError(final String description) {
                reportError(description);
            }

            @Override
            public void onOrderError() {
                events.onOredrError();
            }

            @Override
            public void noRoomCallBack() {
                events.noRoomCallBack();
            }

            @Override
            public void busyRoomCallBack() {
                events.busyRoomCallBack();
            }

            @Override
            public void fullRoomCallBack() {
                events.fullRoomCallBack();
            }
        };

        service.requestRoom(connectionParameters, roomUrl, roomEvents);
    }

    /**
     * The heartbeat task and timer are cancelled, pending handler work is dropped, the thread is
     * quit and the state becomes CLOSED; only then is the socket disconnected, on TaskExecutor
     * rather than the caller's thread. After this the instance cannot connect again.
     */
    private void disconnect() {
        DebugLog.d("WSRTCClient", "Disconnect. Room state: " + state);
        if (heartbeatTask != null && heartbeatTimer != null) {
            heartbeatTask.cancel();
            heartbeatTimer.purge();
        }
        heartbeatTimer.cancel();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (state == ConnectionState.CONNECTED) {
            Log.d("WSRTCClient", "Closing room.");
        }
        state = ConnectionState.CLOSED;
        if (webSocket != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    webSocket.disconnect(false);
                }
            });
        }
    }

    // Logs the error and reports it once per error state.
    private void reportError(final String errorMessage) {
        DebugLog.e("WSRTCClient", errorMessage);
        // Only the first error after a reset reaches events; e.g. a parse error followed by a
        // socket error gives one onChannelError call and two log lines.
        if (state != ConnectionState.ERROR) {
            state = ConnectionState.ERROR;
            events.onChannelError(errorMessage);
        }

    }

    @Override
    public void connectWebSocket(WebSocketService webSocketService) {
        // Needs signalingParameters, so it must follow the room-ready callback; each call builds a
        // new channel client with this object as its listener.
        webSocket = new WebSocketChannelClient(WebSocketSignalingClient.this);
        webSocket.connect(signalingParameters.tcpLink, signalingParameters.roomKey, signalingParameters.userId,
                webSocketService);
    }

    public void closeWebSocket() {
        if (webSocket != null) {
            webSocket.close();
        }
    }

    @Override
    public void disconnectFromRoom() {
        DebugLog.i("xin_webrtc_log", "disconnectFromRoom");
        disconnect();
    }

    @Override
    public void sendWebSockerMes(JSONObject json) {
        if (webSocket != null) {
            webSocket.send(json);
        }
    }

    @Override
    public void setConncectParameters(RoomConnectionParameters connectionParameters) {
        // Replaces the parameters without reconnecting; later sends read loopback from the new
        // value.
        this.connectionParameters = connectionParameters;
    }

    @Override
    public void setIsP2PMode(boolean isP2PMode) {
        // Takes effect at the next socket open, where it decides whether a heartbeat starts.
        this.p2pMode = isP2PMode;
    }

    public void sendBye(JSONObject json) {
        // Unlike sendWebSockerMes there is no null check, so connectWebSocket must have run first.
        webSocket.send(json);
    }
}
