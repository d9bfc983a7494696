/*
 * Runs the call manager under Robolectric against a local room server. setUp starts the server and
 * binds WebSocketService in-process, startCall builds a manager for one room and records every
 * state it reports, and waitFor pumps the main looper until an expected state shows up. tearDown
 * disconnects any manager and stops the server, so each test begins with an empty room server.
 */
package app.call2;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.call.CallState;
import app.call.WebSocketListener;
import garleno.services.WebSocketService;
import standin.CallRoomServer;

/**
 * Room replies the call manager reports: a room already holding two members is full, and a call
 * whose room is gone has no room. The other members are plain members of the room stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRtcCallManagerTest {
    private String roomHost;
    private ServiceController<WebSocketService> service;
    /**
     * A copy-on-write list, since the listener may add states while waitFor reads them on the test
     * thread.
     */
    private final List<CallState> states = new CopyOnWriteArrayList<CallState>();
    private CallController manager;

    @Before
    public void setUp() throws Exception {
        // The returned host string is joined straight to the room name in the URLs below.
        roomHost = CallRoomServer.start(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and delivers one start command, so it is running before anything
        // binds.
        service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        // A bind to WebSocketService from the application now gets this service's own binder, so
        // the manager talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WebSocketService.class), service.get().onBind(null));
        // onServiceConnected is then called from bindService itself, without waiting for the
        // looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @After
    public void tearDown() {
        // Still null when a test failed before startCall.
        if (manager != null) {
            manager.disconnect();
        }
        CallRoomServer.stop();
    }

    @Test
    public void fullRoomIsReported() throws Exception {
        // Both members join before the manager starts, so the room already holds two when it
        // arrives; the last argument only goes into the join URL path.
        DoorStation door = DoorStation.join(roomHost, "12-3-6", "0");
        DoorStation other = DoorStation.join(roomHost, "12-3-6", "1");
        startCall("12-3-6");

        waitFor(() -> states.contains(CallState.CALL_IS_FULL));
        door.close();
        other.close();
    }

    @Test
    public void answeringAnEndedCallReportsNoRoom() throws Exception {
        // No member joins this room before the call starts.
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
        // Only status changes are recorded; the other callbacks do nothing.
        manager.setDelaultStateListener(new WebSocketListener() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onWebSocketOpen() {
            }

            @Override
            public void logAndToast(String outcome) {
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onStatusChange(CallState callState) {
                states.add(callState);
            }
        });
        // The activity comes from setup, so it is created, started and resumed before the
        // connection starts.
        manager.startConnect(activity);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15-second wall-clock deadline; past it the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs callbacks posted to it, including state reports, and the
            // short sleep gives background threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Another member of the room: joins over HTTP and opens its signalling line. */
    static class DoorStation {
        private final Socket socket;

        private DoorStation(Socket socket) {
            this.socket = socket;
        }

        /**
         * Reads one JSON line from the join URL and splits its tcpLink field on '/': host, port,
         * then two values sent back as r and u in an open message. Example: a tcpLink of
         * h/9000/x/y connects to h:9000 and sends r x and u y.
         */
        static DoorStation join(String roomHost, String room, String n) throws Exception {
            BufferedReader http = new BufferedReader(new InputStreamReader(
                    new URL("http://" + roomHost + room + "/" + n + "/door").openStream(), StandardCharsets.UTF_8));
            JSONObject params = JSON.parseObject(http.readLine());
            String[] link = params.getString("tcpLink").split("/");
            Socket socket = new Socket(link[0], Integer.parseInt(link[1]));
            JSONObject open = new JSONObject();
            open.put("r", link[2]);
            open.put("u", link[3]);
            open.put("t", "open");
            OutputStream out = socket.getOutputStream();
            // The trailing newline ends the message, one JSON object per line.
            out.write((open.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new DoorStation(socket);
        }

        /**
         * Closing the socket drops this member's signalling line.
         */
        void close() throws Exception {
            socket.close();
        }
    }
}
