// Stands for the line signalling server named by a call room's tcpLink ("ip/port/room/user"): relays each line between the members of a room.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One JSON object a line, UTF-8. The first line of a connection is {"r":room,"u":member,"t":"open"}
 * from a member that joined the room through CallRoomServer; anything else closes the connection.
 * Every later line {"r":room,"u":member,"message":{...}} passes its message object, as one line, to
 * the other members of the room, kept for a member whose line is not open yet; a line without a
 * message object is dropped. After relaying a message of type "bye" the sender leaves the room and
 * its connection is closed; a closed connection leaves the room too.
 */
public class SignalingServer {
    private static ServerSocket server;
    /** "room/member" to the open connection of that member. */
    private static final Map<String, Socket> lines = new HashMap<String, Socket>();
    /** "room/member" to lines waiting for that member to connect. */
    private static final Map<String, List<String>> pending = new HashMap<String, List<String>>();

    static synchronized int start(int port) throws IOException {
        stop();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket s = listening.accept();
                    Thread t = new Thread(() -> serve(s), "signaling-line");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "signaling-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
            server = null;
        }
        synchronized (lines) {
            for (Socket s : lines.values()) {
                closeQuietly(s);
            }
            lines.clear();
            pending.clear();
        }
    }

    private static void serve(Socket s) {
        String room = null;
        String member = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            JSONObject open = JSON.parseObject(in.readLine());
            room = open == null ? null : open.getString("r");
            member = open == null ? null : open.getString("u");
            if (!"open".equals(open == null ? null : open.getString("t")) || !CallRoomServer.members(room).contains(member)) {
                room = null;
                closeQuietly(s);
                return;
            }
            List<String> waiting;
            synchronized (lines) {
                lines.put(room + "/" + member, s);
                waiting = pending.remove(room + "/" + member);
            }
            if (waiting != null) {
                for (String line : waiting) {
                    write(s, line);
                }
            }
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject message = messageOf(line);
                if (message == null) {
                    continue;
                }
                relay(room, member, message.toJSONString());
                if ("bye".equals(message.getString("type"))) {
                    break;
                }
            }
        } catch (Exception e) {
            // the line broke: the member leaves below
        } finally {
            if (room != null) {
                synchronized (lines) {
                    lines.remove(room + "/" + member);
                    pending.remove(room + "/" + member);
                }
                CallRoomServer.leave(room, member);
            }
            closeQuietly(s);
        }
    }

    private static void relay(String room, String from, String line) {
        for (String other : CallRoomServer.members(room)) {
            if (other.equals(from)) {
                continue;
            }
            Socket target;
            synchronized (lines) {
                target = lines.get(room + "/" + other);
                if (target == null) {
                    List<String> waiting = pending.get(room + "/" + other);
                    if (waiting == null) {
                        waiting = new ArrayList<String>();
                        pending.put(room + "/" + other, waiting);
                    }
                    waiting.add(line);
                    continue;
                }
            }
            try {
                write(target, line);
            } catch (IOException e) {
                closeQuietly(target);
            }
        }
    }

    private static JSONObject messageOf(String line) {
        try {
            JSONObject json = JSON.parseObject(line);
            return json == null ? null : json.getJSONObject("message");
        } catch (Exception e) {
            return null;
        }
    }

    private static void write(Socket s, String line) throws IOException {
        synchronized (s) {
            OutputStream out = s.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
