/*
 * Fetches a room's connection data with one HTTP GET and turns the reply into RoomListener
 * callbacks. makeRequest sends the request, and its success callback hands the body to
 * handleResponse. That reply either reports a room status or is parsed into ICE servers, room key,
 * client id and socket link as SignalingParameters. The role this side was built with is checked
 * against the role the server assigns, and any mismatch is reported before the parameters are
 * delivered.
 */
package app.signaling;

import android.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.zzwtec.PeerConnection;

import app.log.DebugLog;
import app.log.HttpRequest;

/**
 * 连接房间
 */
public class RoomConnector {

    private final String roomUrl;
    /**
     * 房间id
     */
    private final String roomId;
    private final RoomListener listener;
    /**
     * 是否主动发起端
     */
    private boolean initiator;
    /**
     * http 请求
     */
    private HttpRequest request;

    /**
     * initiator is unboxed into the field, so a null argument throws here; the stored role is
     * later compared with the server's reply and passed on in the parameters.
     */
    public RoomConnector(Boolean initiator, boolean haveHashForRoomFromSdk, String url, String roomId,
                         RoomListener connectionEvents) {
        this.roomUrl = url;
        this.roomId = roomId;
        this.listener = connectionEvents;
        this.initiator = initiator;
    }

    /**
     * Each call builds and sends a new request. A transport error goes straight to
     * onSignalingParametersError, and a body goes to handleResponse.
     */
    public void makeRequest() {
        Log.e("RoomRTCClient",  "makeRequest: " + roomUrl + ", " + roomId );
        request = new HttpRequest(
                "GET",
                roomUrl,
                roomId,
                new HttpRequest.HttpCallback() {
                    @Override
                    public void onHttpComplete(String response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onHttpError(String error) {
                        DebugLog.e("RoomRTCClient", "Room connection error: " + error);
                        if (listener != null) {
                            listener.onSignalingParametersError(error);
                        }
                    }

                });
        request.send();
    }

    private void handleResponse(String response) {
        // The response may carry ICE server credentials, so only its size is logged.
        DebugLog.d("RoomRTCClient", "Room response: " + response.length() + " chars");
        // Without a listener the reply is dropped, since every outcome below is delivered only
        // through it.
        if (listener == null) {
            return;
        }
        // A reply containing the exact text {"room": is treated as a status message, not room
        // data; e.g. {"room":"busy"} leads to busyRoomCallBack.
        if (response.indexOf("{\"room\":") >= 0) {
            try {
                DebugLog.i("xin_webrtc_log", response);
                JSONObject roomJson = new JSONObject(response);
                String room = roomJson.getString("room");
                // Only these three values trigger a callback. Any other room value, and a status
                // reply that fails to parse, produce no callback; the parse error is only printed.
                if (room.equals("noroom")) {
                    listener.noRoomCallBack();
                } else if (room.equals("busy")) {
                    listener.busyRoomCallBack();
                } else if (room.equals("full")) {
                    listener.fullRoomCallBack();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject roomJson = new JSONObject(response);
                // pcConfig is itself a JSON string, parsed separately by parseIceServers. Each
                // getString here throws on a missing key, which ends in the catch below.
                String pcConfig = roomJson.getString("pcConfig");
                LinkedList<PeerConnection.IceServer> iceServers = parseIceServers(pcConfig);
                String roomKey = roomJson.getString("roomKey");
                String myClientId = roomJson.getString("me");
                String tcpLink = roomJson.getString("tcpLink");
                // Required field; a missing one is a parsing error.
                roomJson.getString("roomLink");
                String connectInitiator = roomJson.getString("initiator");
                // "0" marks this side as initiator; any other value, such as "1", makes it the
                // receiver.
                boolean initiator = true;
                if (!connectInitiator.equals("0")) {
                    initiator = false;
                }
                // On a mismatch, e.g. built as initiator while the server sends "1", onOrderError
                // fires and the parameters are still delivered, carrying the constructor's role
                // rather than the server's.
                if (this.initiator != initiator) {
                    DebugLog.i("xin_webrtc_log",
                            "initiator=" + initiator + ",initer=" + this.initiator + ".不同");
                    listener.onOrderError();
                }
                RoomSignaling.SignalingParameters params =
                        new RoomSignaling.SignalingParameters(iceServers, this.initiator,
                                roomKey, myClientId, tcpLink);
                listener.onSignalingParametersReady(params);
            } catch (JSONException e) {
                listener.onSignalingParametersError("Room JSON parsing error: " + e.toString());
            }
        }
    }

    /**
     * Reads the iceServers array in order. Each entry needs a url, while username and credential
     * default to an empty string when absent, and every server gets the secure TLS certificate
     * policy.
     */
    private LinkedList<PeerConnection.IceServer> parseIceServers(String pcConfig)
            throws JSONException {
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        JSONObject json = new JSONObject(pcConfig);
        JSONArray servers = json.getJSONArray("iceServers");
        for (int i = 0; i < servers.length(); ++i) {
            JSONObject server = servers.getJSONObject(i);
            String url = server.getString("url");
            String credential = server.has("credential") ? server.getString("credential") : "";
            String username = server.has("username") ? server.getString("username") : "";
            PeerConnection.IceServer iceServer = new PeerConnection.IceServer(url,
                    username,
                    credential,
                    PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE);
            iceServers.add(iceServer);
        }
        return iceServers;
    }

    /**
     * 连接房间回调
     */
    public interface RoomListener {

        void onSignalingParametersReady(RoomSignaling.SignalingParameters params);

        void onSignalingParametersError(String description);

        void onOrderError();

        void noRoomCallBack();

        void busyRoomCallBack();

        void fullRoomCallBack();

    }
}
