/*
 * Connects to a door-station snapshot room over WebSocket and exchanges short text commands with
 * it. setUpPicWebSocket runs fetchRoomInfo on a pool thread, which makes an HTTP GET for room
 * details, stores the room key and own id, and opens a RoomSocket. The socket's open, message and
 * close events then report back through the PicSocketView callback. reuqestGetPicUrl and
 * sendPicOpendoor only send once onOpen has set the connected flag, so setup must complete first.
 * onClose clears both connected and socket, so the next setup builds a fresh connection.
 */
package com.torrovia.doorbellphone.ad.request;

import android.text.TextUtils;
import android.util.Log;

import com.torrovia.doorbellphone.presenter.PicSocketView;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.util.MyThreadPool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class PicWebSocketClient {
    private static final String TAG = "c";
    /**
     * This is null until fetchRoomInfo creates it, and again after onClose or closeWebSocket. The
     * null check in fetchRoomInfo uses it to choose between building a new socket and reusing this
     * one.
     */
    private RoomSocket socket = null;
    private String selfId;
    private String roomKey;
    /**
     * Set only in onOpen and cleared in onClose. Senders check it so that nothing is written
     * before the handshake has finished.
     */
    private boolean connected = false;
    private PicSocketView callback;

    public PicWebSocketClient(PicSocketView callback) {
        this.callback = callback;
    }

    /**
     * Drops the message without notice when there is no open connection. A send that throws is
     * reported as a failed door-open click, whatever the message was.
     */
    private void sendMessage(String msg) {
        try {
            if (socket != null && connected) {
                socket.send(msg);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.clickOpendoorStateCallback(false);
            }
            e.printStackTrace();
        }
    }

    /**
     * 关闭ws
     */
    public void closeWebSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * 请求图片链接
     */
    public void reuqestGetPicUrl() {
        // The fields come from fetchRoomInfo. With roomKey k1 and selfId u9 the text is
        // {"r":"k1","u":"u9","t":"mobile","m":"url"}, and the reply arrives later in onMessage as
        // a string starting with http.
        String message = "{\"r\":\"" + roomKey
                + "\",\"u\":\"" + selfId
                + "\",\"t\":\"mobile\",\"m\":\"url\"}";
        sendMessage(message);
    }

    /**
     * 发送开门指令
     */
    public void sendPicOpendoor() {
        String msg = "{\"r\":\"" + roomKey
                + "\",\"u\":\"" + selfId
                + "\",\"t\":\"mobile\",\"m\":\"openDoor\"}";
        // The connection is checked here as well as in sendMessage, so a missing connection
        // reports failure to the caller instead of being dropped without notice. The door's answer
        // comes back as ok in onMessage.
        if (socket != null && connected) {
            sendMessage(msg);
        } else {
            callback.clickOpendoorStateCallback(false);
        }
    }

    /**
     * @param roomId
     */
    public void setUpPicWebSocket(final String roomId) {
        // Runs off the calling thread because fetchRoomInfo does blocking network I/O and
        // connectBlocking waits for the handshake.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                fetchRoomInfo(roomId);
            }
        }));
    }

    /**
     * 请求房间信息并建立websocket连接
     *
     * @param roomId
     */
    private void fetchRoomInfo(String roomId) {
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            // The request path is the capture base URL plus capture-<roomId>/1. Both timeouts are
            // 8 seconds, and a timeout lands in the catch as a setup failure.
            URL url = new URL("http://" + ServerUrls.getRquestCaptureUrl() + "capture-" + roomId + "/1");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            String result = buffer.toString();
            JSONObject obj = new JSONObject(result);
            Log.d(TAG, "starWebSocket: " + obj);
            // optString returns an empty string for a missing key, so an absent roomLink falls to
            // the else branch, which only logs and sends no callback.
            String wsUrl = obj.optString("roomLink");
            selfId = obj.optString("me");
            roomKey = obj.optString("roomKey");
            if (wsUrl != null && wsUrl.length() > 0) {
                URI uri = new URI(wsUrl);
                // A new socket's success is reported by onOpen, so here only a failed
                // connectBlocking is reported. For a socket that already exists, success is
                // reported directly.
                if (socket == null) {
                    socket = new RoomSocket(uri, new org.java_websocket.drafts.Draft_6455());
                    if (!socket.connectBlocking()) {
                        callback.setUpPicWebSocketStateCallback(false);
                    }
                } else {
                    if (connected || socket.connectBlocking()) {
                        callback.setUpPicWebSocketStateCallback(true);
                    }
                }
            } else {
                //空或者无值
                Log.d(TAG, "starWebSocket: CallActivityModel.java中 wsUrl 为空或无值");
            }
        } catch (Exception e) {
            // Catches a bad URL, I/O errors, timeouts, malformed JSON and an interrupted
            // connectBlocking, and reports each one as a setup failure.
            callback.setUpPicWebSocketStateCallback(false);
        } finally {
            // The reader and the connection are released on every path, whether the setup
            // succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private class RoomSocket extends WebSocketClient {
        public RoomSocket(URI serverUri) {
            super(serverUri);
            Log.d(TAG, "serverUri - " + serverUri);
        }

        public RoomSocket(URI serverUri, Draft draft) {
            super(serverUri, draft);
            Log.d(TAG, "serverUri - " + serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtil2.i(TAG, "快照websocket连接成功");
            connected = true;
            callback.setUpPicWebSocketStateCallback(true);
        }

        @Override
        public void onMessage(String message) {
            // Replies shorter than two characters count as a failed door open. The reply ok is
            // exactly two characters, so it passes. Texts matching none of the branches below are
            // ignored.
            if (TextUtils.isEmpty(message) || message.length() < 2) {
                LogUtil2.i(TAG, "门口机返回信息长度不够，获取快照失败，提示使用其他方式");
                callback.picOpendoorStateCallback(false);
            } else {
                if ("ok".equals(message)) {
                    callback.picOpendoorStateCallback(true);
                } else if (message.startsWith("http")) {
                    LogUtil2.i(TAG, message);
                    callback.backPicUrlCallback(message);
                } else if ("closeRoom".equals(message)) {
                    LogUtil2.i(TAG, message);
                    // closeWebSocket clears the socket reference before the view is told, so a
                    // later setup starts a new connection.
                    closeWebSocket();
                    callback.closedPicWebSocket();
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil2.i(TAG, "快照websocket关闭连接");
            // No callback is sent on close. Clearing socket makes the next fetchRoomInfo create a
            // new RoomSocket instead of reusing this one.
            connected = false;
            socket = null;
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged here. Failures reach the view through connectBlocking's
            // result or the catch in fetchRoomInfo.
            LogUtil2.i(TAG, "快照websocket连接出错" + e);
            e.printStackTrace();
        }
    }
}
