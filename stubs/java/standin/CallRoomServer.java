// Stands for the call room server (ServerUrls.getRquestCallUrl, setting callroom.url): joins a member to a room over HTTP and names the line signalling server (SignalingServer) in the reply's tcpLink.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /&lt;room&gt;/&lt;n&gt;/&lt;client&gt; joins the room. A room holds two members: the first to join
 * is the initiator ("0"), the second is not ("1"); a third join answers {"room":"full"}. A join
 * with n = 1 (answering a call) to a room nobody is in answers {"room":"noroom"}. A member leaves
 * when it sends bye or its signalling line closes (see SignalingServer).
 */
public class CallRoomServer {
    private static HttpServer running;
    private static int nextMember = 1;
    /** room id to member ids, in joining order. */
    static final Map<String, List<String>> rooms = new HashMap<String, List<String>>();

    /**
     * Starts the room server on the port (0: any free port) with the signalling server it names,
     * and returns the value for the setting callroom.url (host:port/, no scheme).
     */
    public static synchronized String start(int port, int signalingPort) throws IOException {
        stop();
        int tcpPort = SignalingServer.start(signalingPort);
        running = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.createContext("/", ex -> join(ex, tcpPort));
        running.start();
        return "127.0.0.1:" + running.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
        SignalingServer.stop();
        synchronized (rooms) {
            rooms.clear();
        }
    }

    /** Members of a room, in joining order (empty when there is no such room). */
    public static List<String> members(String room) {
        synchronized (rooms) {
            List<String> members = rooms.get(room);
            return members == null ? new ArrayList<String>() : new ArrayList<String>(members);
        }
    }

    static void leave(String room, String member) {
        synchronized (rooms) {
            List<String> members = rooms.get(room);
            if (members != null) {
                members.remove(member);
                if (members.isEmpty()) {
                    rooms.remove(room);
                }
            }
        }
    }

    private static void join(HttpExchange ex, int tcpPort) throws IOException {
        String[] parts = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/");
        if (parts.length < 2 || parts[0].isEmpty()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String room = parts[0];
        boolean answering = "1".equals(parts[1]);
        String reply;
        synchronized (rooms) {
            List<String> members = rooms.get(room);
            if (members == null && answering) {
                reply = "{\"room\":\"noroom\"}";
            } else if (members != null && members.size() >= 2) {
                reply = "{\"room\":\"full\"}";
            } else {
                if (members == null) {
                    members = new ArrayList<String>();
                    rooms.put(room, members);
                }
                String me = String.valueOf(nextMember++);
                members.add(me);
                String initiator = members.size() == 1 ? "0" : "1";
                reply = "{\"pcConfig\":\"{\\\"iceServers\\\":[]}\",\"roomKey\":\"" + room + "\",\"me\":\"" + me
                        + "\",\"tcpLink\":\"127.0.0.1/" + tcpPort + "/" + room + "/" + me
                        + "\",\"roomLink\":\"tcp://127.0.0.1:" + tcpPort + "\",\"initiator\":\"" + initiator + "\"}";
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
