// Stands for the door snapshot server (ServerUrls.getRquestCaptureUrl, setting captureroom.url) and its websocket, on which the door station answers the snapshot URL and "ok" for an opened door.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * GET /capture-&lt;room&gt;/1 opens the snapshot room of a call and answers
 * {"roomLink":ws URL,"me":member,"roomKey":"capture-&lt;room&gt;"}. On the websocket a message
 * {"r":roomKey,"u":member,"t":"mobile","m":"url"} is answered with the URL of the door picture
 * (served at /snapshot/&lt;roomKey&gt;.jpg) and "m":"openDoor" opens the door and is answered "ok"
 * when "u" is a member that /capture-&lt;room&gt;/1 handed out for that room. Messages for a room
 * that was not opened, and an openDoor from anyone else, are not answered.
 */
public class CaptureRoomServer {
    private static HttpServer http;
    private static RoomSocketServer ws;
    private static int nextMember = 1;
    /** room key to the members handed out for it. */
    private static final Map<String, Set<String>> roomKeys = new HashMap<String, Set<String>>();
    private static final List<String> openedDoors = new ArrayList<String>();

    /** Starts both servers (0: any free port) and returns the value for the setting captureroom.url. */
    public static synchronized String start(int port, int wsPort) throws IOException, InterruptedException {
        stop();
        ws = new RoomSocketServer(new InetSocketAddress("127.0.0.1", wsPort));
        ws.setReuseAddr(true);
        ws.start();
        ws.started.await();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/snapshot/", CaptureRoomServer::snapshot);
        http.createContext("/", CaptureRoomServer::openRoom);
        http.start();
        return "127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static synchronized void stop() throws InterruptedException {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (ws != null) {
            ws.stop(1000);
            ws = null;
        }
        synchronized (roomKeys) {
            roomKeys.clear();
            openedDoors.clear();
        }
    }

    /** Room keys whose door was opened, in order. */
    public static List<String> openedDoors() {
        synchronized (roomKeys) {
            return new ArrayList<String>(openedDoors);
        }
    }

    private static void openRoom(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/");
        if (!parts[0].startsWith("capture-") || parts[0].length() == "capture-".length()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String roomKey = parts[0];
        String me;
        synchronized (roomKeys) {
            me = String.valueOf(nextMember++);
            if (!roomKeys.containsKey(roomKey)) {
                roomKeys.put(roomKey, new HashSet<String>());
            }
            roomKeys.get(roomKey).add(me);
        }
        JSONObject reply = new JSONObject();
        reply.put("roomLink", "ws://127.0.0.1:" + ws.getPort() + "/" + roomKey);
        reply.put("me", me);
        reply.put("roomKey", roomKey);
        send(ex, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void snapshot(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/snapshot/".length());
        boolean known;
        synchronized (roomKeys) {
            known = name.endsWith(".jpg") && roomKeys.containsKey(name.substring(0, name.length() - 4));
        }
        if (!known) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0x507090);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(ex, "image/jpeg", out.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static class RoomSocketServer extends WebSocketServer {
        final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);

        RoomSocketServer(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JSONObject json;
            try {
                json = JSON.parseObject(message);
            } catch (Exception e) {
                return;
            }
            String roomKey = json == null ? null : json.getString("r");
            Set<String> members;
            synchronized (roomKeys) {
                members = roomKey == null ? null : roomKeys.get(roomKey);
                if (members == null) {
                    return;
                }
            }
            String command = json.getString("m");
            if ("url".equals(command)) {
                conn.send("http://127.0.0.1:" + http.getAddress().getPort() + "/snapshot/" + roomKey + ".jpg");
            } else if ("openDoor".equals(command)) {
                synchronized (roomKeys) {
                    if (!members.contains(json.getString("u"))) {
                        return;
                    }
                    openedDoors.add(roomKey);
                }
                conn.send("ok");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
