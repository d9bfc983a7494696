/*
 * Robolectric tests of CallActivity, started from a push that JpushReceiver handles, against the
 * call-room and capture-room test servers. Before each test, setUp starts both servers, binds a
 * real WebSocketService, grants microphone permission and joins a DoorStation to the room. Tests
 * then push a call, wait for the ringing view through ringing, and may call answer, which
 * exchanges an offer, an answer and a candidate with the door until the call timer shows. The door
 * checks outgoing traffic by reading typed messages from its socket. tearDown closes the screen,
 * the door and the servers in that order.
 */
package com.torrovia.doorbellphone.apprtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.service.JpushReceiver;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;

import cn.jpush.android.api.JPushInterface;

import net.calvetra.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import garleno.services.WebSocketService;
import standin.CallRoomServer;
import standin.CaptureRoomServer;

/**
 * An incoming door-station call as the push opens it: snapshot and open-before-answer, answer,
 * open the door during the call (with the cell's permission date checked) and hang up, with the
 * door station as the other member of the room on the signalling stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSleepSystemClock.class)
public class CallActivityTest {
    /**
     * Used as the push parameter, in the door's room URL and in the expected capture name
     * "capture-12-3-5".
     */
    private static final String ROOM = "12-3-5";
    /**
     * A minimal audio-only answer whose lines end with CRLF, as SDP requires.
     */
    private static final String ANSWER_SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 103\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:103 ISAC/16000\r\n";

    private DoorStation door;
    /**
     * Null when a test opened no screen or already tore its own screen down, so tearDown skips the
     * lifecycle.
     */
    private ActivityController<CallActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Sets the static daoSession field to null through reflection, so no database session from
        // an earlier test stays in it.
        Field f = APP.class.getDeclaredField("daoSession");
        f.setAccessible(true);
        f.set(null, null);
        // Each server's start result is stored in a system property; tearDown clears the
        // properties after stopping the servers.
        System.setProperty("callroom.url", CallRoomServer.start(0, 0));
        System.setProperty("captureroom.url", CaptureRoomServer.start(0, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and started here, and its binder is registered, so the app's
        // bindService receives it and onServiceConnected is called at once.
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class), service.onBind(null));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 1000 ms duration and no preparation delay, so the player
        // can prepare any ringtone source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The door joins its room before any push is sent, so it is already a member when the
        // phone arrives.
        door = DoorStation.join("http://" + ServerUrls.getRquestCallUrl() + ROOM + "/0/door");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The screen closes (and clears the call flags) before the next test's call.
            if (!controller.get().isFinishing()) {
                controller.get().finish();
            }
            // Pause, stop and destroy run in lifecycle order before the door and servers go away,
            // so the screen is gone before the next test pushes its call.
            controller.pause().stop().destroy();
        }
        door.close();
        CallRoomServer.stop();
        CaptureRoomServer.stop();
        System.clearProperty("callroom.url");
        System.clearProperty("captureroom.url");
    }

    /** A push message as the push receiver gets it; returns the screen it opens, if any. */
    private static Intent push(String messageType, String message, String param, String pushId) {
        Application app = RuntimeEnvironment.getApplication();
        // Push registration has completed: what PushManager records once alias and tags are set.
        com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().initContext(app);
        // commit writes synchronously, so the flag is stored before the receiver runs.
        app.getSharedPreferences("third_push_sp", Context.MODE_PRIVATE).edit().putString("hasSetPush", "1").commit();
        JSONObject callInfo = new JSONObject();
        callInfo.put("callname", "Gate");
        callInfo.put("calltype", "1");
        callInfo.put("callid", "D1");
        JSONObject extras = new JSONObject();
        extras.put("a", messageType);
        extras.put("m", message);
        extras.put("p", param);
        extras.put("i", pushId);
        // p2 holds the call details as a nested JSON string, not as an object.
        extras.put("p2", callInfo.toJSONString());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString());
        // The receiver is called directly instead of through a broadcast.
        new JpushReceiver().onReceive(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the push started no activity, and the interruption test asserts
        // exactly that.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A call push for the room; returns the screen it opens. */
    private static Intent pushIntent() {
        Intent started = push("call", "call", ROOM, "abc");
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private CallActivity ringing() throws Exception {
        // setup() runs create, start and resume on the intent that the push produced.
        controller = Robolectric.buildActivity(CallActivity.class, pushIntent()).setup();
        final CallActivity activity = controller.get();
        // The snapshot URL arrives over the snapshot room and the incoming view is shown.
        waitFor(() -> activity.findViewById(R.id.tv_viewstubincall_name) != null
                && activity.findViewById(R.id.tv_viewstubincall_name).isShown());
        return activity;
    }

    private void answer(CallActivity activity) throws Exception {
        activity.findViewById(R.id.tv_viewstubincall_vedio).performClick();
        // Clicking answer makes the phone send an offer. Messages of other types that arrive first
        // are skipped.
        JSONObject offer = door.nextOfType("offer");
        assertTrue(offer.getString("sdp").startsWith("v=0"));
        JSONObject answer = new JSONObject();
        answer.put("type", "answer");
        answer.put("sdp", ANSWER_SDP);
        door.send(answer);
        // The call connects once the door's own network candidate has reached the phone.
        JSONObject candidate = new JSONObject();
        candidate.put("type", "candidate");
        candidate.put("id", "0");
        candidate.put("label", 0);
        candidate.put("candidate", "candidate:1 1 udp 2130706431 127.0.0.1 40000 typ host");
        door.send(candidate);
        // A visible chronometer is the sign that the call is connected.
        waitFor(() -> activity.findViewById(R.id.chronometer) != null
                && activity.findViewById(R.id.chronometer).getVisibility() == View.VISIBLE);
    }

    private static void saveDoorAndCell(String disable, long disableDate) {
        DBManager.getIntance().saveAllDoors(new ArrayList<>(Arrays.asList(
                new Doors(null, "b3", 5, "Gate", "D1", "05", "12", "0101"))), size -> { });
        DBManager.getIntance().saveAllCells(new ArrayList<>(Arrays.asList(
                new CellBean(null, "a", "area", "12", "community", "b3", "build", "3", "c1", "cell", "0101", 0, disable, disableDate))), null);
    }

    @Test
    public void pushCallAnsweredThenHungUp() throws Exception {
        CallActivity activity = ringing();
        answer(activity);

        activity.findViewById(R.id.tv_viewstubincall_hangup).performClick();
        // Returns only when a bye reaches the door. The bye arriving first does not end the wait,
        // because its type is the one being waited for.
        door.nextOfType("bye");
    }

    @Test
    public void aCallPushWithoutCallTypeClosesTheScreen() {
        JSONObject callInfo = new JSONObject();
        callInfo.put("callname", "Gate");
        JSONObject extras = new JSONObject();
        extras.put("p", ROOM);
        extras.put("m", "call");
        extras.put("p2", callInfo.toJSONString());
        JSONObject message = new JSONObject();
        message.put("n_extras", extras.toJSONString());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class);
        open.putExtra("JMessageExtra", message.toJSONString());
        // Only create() runs, because the screen already finishes there for a push without
        // calltype. The controller is then destroyed and cleared, so tearDown leaves it alone.
        controller = Robolectric.buildActivity(CallActivity.class, open).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        controller = null;
    }

    @Test
    public void aRingingOrAnsweredCallIsNotInterruptedByPushes() throws Exception {
        AppUtils.SharedPerferencesCreat("app", "token", "t0");
        CallActivity activity = ringing();
        // A call push for another room while one is ringing opens no screen.
        assertNull("a second call while one rings", push("call", "call", "12-3-6", "abd"));
        answer(activity);
        assertNull("a temperature alarm during the talk", push("alarm", "bodyTemp", "log1", "abe"));
        // A cancel for the same room after answering must leave the screen open.
        push("call", "uncall", ROOM, "abf");
        assertFalse("a cancel after the answer", activity.isFinishing());
        activity.findViewById(R.id.tv_viewstubincall_hangup).performClick();
        door.nextOfType("bye");
    }

    @Test
    public void openDoorBeforeAnswerGetsOk() throws Exception {
        CallActivity activity = ringing();
        // The open-door button shows once the door picture from the snapshot URL has loaded.
        waitFor(() -> activity.findViewById(R.id.rl_viewstubincall_opendoor).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_viewstubincall_opendoor).performClick();
        waitFor(activity::isFinishing);
        // The capture server's first opened door is this room, marked with the "capture-" prefix.
        assertEquals("capture-" + ROOM, CaptureRoomServer.openedDoors().get(0));
        assertEquals(activity.getString(R.string.opendoor_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openDoorDuringCall() throws Exception {
        saveDoorAndCell("0", 0);
        CallActivity activity = ringing();
        answer(activity);

        activity.findViewById(R.id.tv_viewstubincall_opendoor).performClick();
        // Passes once a message of type malimalihome reaches the door.
        door.nextOfType("malimalihome");
    }

    @Test
    public void expiredCellCannotOpenDuringCall() throws Exception {
        // Disable flag "1" with an early disable date.
        saveDoorAndCell("1", 20000101L);
        CallActivity activity = ringing();
        answer(activity);

        activity.findViewById(R.id.tv_viewstubincall_opendoor).performClick();
        // Runs the posted work, so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.privacy_alert), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_viewstubincall_hangup).performClick();
        // Null means a bye reached the door before any malimalihome message did.
        assertNull("nothing but the hang-up reaches the door", door.nextOfTypeOrBye("malimalihome"));
    }

    @Test
    public void aVolumeKeyWhileRingingKeepsTheRingTimeout() throws Exception {
        CallActivity activity = ringing();
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Moves the main looper's clock forward 65 s, running the ring timeout that the volume key
        // must not cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue("an unanswered call closes after 65 s", activity.isFinishing());
    }

    @Test
    public void closingTheScreenDuringTheHangUpEndsTheCall() throws Exception {
        CallActivity activity = ringing();
        answer(activity);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The audio mode is MODE_IN_COMMUNICATION while the call is up and must return to
        // MODE_NORMAL once the screen is destroyed mid-hang-up.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        activity.findViewById(R.id.tv_viewstubincall_hangup).performClick();
        activity.finish();
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void aDroppedSignallingLineEndsTheCall() throws Exception {
        CallActivity activity = ringing();
        answer(activity);

        // Stopping the call server drops the phone's signalling connection while the call is up.
        CallRoomServer.stop();
        waitFor(activity::isFinishing);
    }

    /**
     * Polls every 20 ms for up to 20 s of wall-clock time and idles the main looper on each round,
     * so callbacks posted by server threads run. A condition that is already true returns without
     * any idle.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The door station: a member of the room (the first when it calls), speaking the line protocol. */
    public static class DoorStation {
        private final Socket socket;
        private final String room;
        private final String me;
        /**
         * Filled by the reader thread that join starts and drained by nextOfTypeOrBye.
         */
        private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();

        private DoorStation(Socket socket, String room, String me) {
            this.socket = socket;
            this.room = room;
            this.me = me;
        }

        public static DoorStation join(String roomUrl) throws Exception {
            BufferedReader http = new BufferedReader(new InputStreamReader(new URL(roomUrl).openStream(), StandardCharsets.UTF_8));
            // The first response line is JSON whose tcpLink splits on "/" into host, port, room
            // and member. For example, "h/4000/r/m" gives port 4000, room "r" and member "m".
            String[] link = JSON.parseObject(http.readLine()).getString("tcpLink").split("/");
            final DoorStation door = new DoorStation(new Socket(link[0], Integer.parseInt(link[1])), link[2], link[3]);
            JSONObject open = new JSONObject();
            open.put("r", door.room);
            open.put("u", door.me);
            open.put("t", "open");
            // The open line is written before the reader thread starts, because writing does not
            // depend on reading.
            door.write(open.toJSONString());
            final BufferedReader in = new BufferedReader(new InputStreamReader(door.socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    String line;
                    // Each incoming line is parsed as one JSON message. The loop ends at end of
                    // stream or when a read fails after close.
                    while ((line = in.readLine()) != null) {
                        door.received.add(JSON.parseObject(line));
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon thread, so a reader still blocked on the socket never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
            return door;
        }

        /** Skips other messages until one of the type arrives. */
        JSONObject nextOfType(String type) throws InterruptedException {
            JSONObject message = nextOfTypeOrBye(type);
            if (message == null) {
                throw new AssertionError("door station got bye before " + type);
            }
            return message;
        }

        /** The next message of the type, or null when a bye comes first. */
        JSONObject nextOfTypeOrBye(String type) throws InterruptedException {
            // Has its own 20 s deadline. When the queue stays empty for 20 ms, it idles the main
            // looper so the app can move on. Messages that are neither the wanted type nor bye are
            // dropped.
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                JSONObject message = received.poll(20, TimeUnit.MILLISECONDS);
                if (message == null) {
                    shadowOf(Looper.getMainLooper()).idle();
                } else if (type.equals(message.getString("type"))) {
                    return message;
                } else if ("bye".equals(message.getString("type"))) {
                    return null;
                }
            }
            throw new AssertionError("door station heard no " + type);
        }

        public void send(JSONObject message) throws Exception {
            JSONObject line = new JSONObject();
            line.put("r", room);
            line.put("u", me);
            // The payload is nested as an object next to the room and member values.
            line.put("message", message);
            write(line.toJSONString());
        }

        private void write(String line) throws Exception {
            OutputStream out = socket.getOutputStream();
            // The protocol reads one message per line, so each message ends with a newline and is
            // flushed at once.
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        public void close() throws Exception {
            // Closing the socket also ends the reader thread's loop.
            socket.close();
        }
    }
}
