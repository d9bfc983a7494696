package app.call2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.call.CallState;
import app.call.WebSocketListener;
import garleno.services.WebSocketService;
import standin.CallRoomServer;

/**
 * A call between the app and a door station through the room server and line signalling
 * stand-ins: the door station is a plain member of the room on the other end of the line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRtcCallManagerTest {
    private static final String ANSWER_SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 103\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:103 ISAC/16000\r\n";

    private String roomHost;
    private ServiceController<WebSocketService> service;
    private final List<CallState> states = new CopyOnWriteArrayList<CallState>();
    private final List<String> messages = new CopyOnWriteArrayList<String>();
    private CallController manager;

    @Before
    public void setUp() throws Exception {
        roomHost = CallRoomServer.start(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WebSocketService.class), service.get().onBind(null));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.disconnect();
        }
        CallRoomServer.stop();
    }

    @Test
    public void answeredCallExchangesOfferAnswerAndBye() throws Exception {
        DoorStation door = DoorStation.join(roomHost, "12-3-5", "0");
        startCall("12-3-5");

        JSONObject offer = door.next();
        assertEquals("offer", offer.getString("type"));
        assertTrue(offer.getString("sdp").startsWith("v=0"));

        JSONObject answer = new JSONObject();
        answer.put("type", "answer");
        answer.put("sdp", ANSWER_SDP);
        door.send(answer);
        waitFor(() -> states.contains(CallState.CALL_BEGIN));

        manager.sendMessageToOther("{\"type\":\"bye\"}");
        JSONObject next = door.next();
        while ("candidate".equals(next.getString("type"))) {
            next = door.next();
        }
        assertEquals("bye", next.getString("type"));
        door.close();
    }

    @Test
    public void fullRoomIsReported() throws Exception {
        DoorStation door = DoorStation.join(roomHost, "12-3-6", "0");
        DoorStation other = DoorStation.join(roomHost, "12-3-6", "1");
        startCall("12-3-6");

        waitFor(() -> states.contains(CallState.CALL_IS_FULL));
        door.close();
        other.close();
    }

    @Test
    public void answeringAnEndedCallReportsNoRoom() throws Exception {
        startCall("12-3-7");

        waitFor(() -> states.contains(CallState.CALL_NOROOM));
    }

    private void startCall(String room) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AppRtcCallManager.ConnectionBuilder()
                .setDefaultIniter(false)
                .setDelaultVideoCallSendEnable(false)
                .setDelaultRoomUri(Uri.parse("http://" + roomHost + room + "/1/ios"))
                .setDelaultRoomId(room)
                .build();
        manager.setDelaultStateListener(new WebSocketListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onWebSocketOpen() {
            }

            @Override
            public void logAndToast(String outcome) {
            }

            @Override
            public void onError(int timeout) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onStatusChange(CallState callState) {
                states.add(callState);
            }
        });
        manager.startConnect(activity);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The other member of the room: joins over HTTP, then speaks the line protocol. */
    static class DoorStation {
        private final Socket socket;
        private final String room;
        private final String me;
        private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();

        private DoorStation(Socket socket, String room, String me) {
            this.socket = socket;
            this.room = room;
            this.me = me;
        }

        static DoorStation join(String roomHost, String room, String n) throws Exception {
            BufferedReader http = new BufferedReader(new InputStreamReader(
                    new URL("http://" + roomHost + room + "/" + n + "/door").openStream(), StandardCharsets.UTF_8));
            JSONObject params = JSON.parseObject(http.readLine());
            String[] link = params.getString("tcpLink").split("/");
            Socket socket = new Socket(link[0], Integer.parseInt(link[1]));
            final DoorStation door = new DoorStation(socket, link[2], link[3]);
            JSONObject open = new JSONObject();
            open.put("r", door.room);
            open.put("u", door.me);
            open.put("t", "open");
            door.write(open.toJSONString());
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        door.received.add(JSON.parseObject(line));
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            return door;
        }

        JSONObject next() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            JSONObject message;
            while ((message = received.poll(20, TimeUnit.MILLISECONDS)) == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("door station heard nothing");
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            return message;
        }

        void send(JSONObject message) throws Exception {
            JSONObject line = new JSONObject();
            line.put("r", room);
            line.put("u", me);
            line.put("message", message);
            write(line.toJSONString());
        }

        private void write(String line) throws Exception {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void close() throws Exception {
            socket.close();
        }
    }
}
