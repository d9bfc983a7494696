/*
 * Sends push messages into the app as the push client would and checks the effect of each family:
 * started activities, local broadcasts and stored preference or database values. Setup points the
 * app singletons at a fresh application through PushTestHost.resetApp and marks the phone as
 * registered for push. It also stores a token and registers a local listener that records the
 * action and intent of six broadcasts in arrival order. Most deliveries finish while the main
 * looper idles. Tests that fetch from the intercom server poll with PushTestHost.waitFor.
 * getNextStartedActivity consumes started intents one at a time, so a null result means nothing
 * new was started.
 */
package com.torrovia.doorbellphone.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.ActivityAlarm;
import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.ActivityLoginOther;
import com.torrovia.doorbellphone.ActivityTemperatureAlarm;
import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.CommunityConfigTab;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages of each family the receiver handles, delivered as the push client delivers them,
 * each reaching its result; a repeated push is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Parallel lists: entry i of each describes the same broadcast, which lets a test check an
     * action's order and then read that intent's extras.
     */
    private final List<String> localBroadcasts = new ArrayList<>();
    private final List<Intent> localIntents = new ArrayList<>();
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            localBroadcasts.add(intent.getAction());
            localIntents.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Has to run first so the database and push singletons belong to this test's application
        // and not to an earlier one.
        app = PushTestHost.resetApp();
        shadowApp = shadowOf(app);
        // Registered with the push service (what a successful alias result records).
        app.getSharedPreferences("third_push_sp", Context.MODE_PRIVATE).edit().putString("hasSetPush", "1").commit();
        // A session token for the logout test to see cleared; the tests that talk to the server
        // replace it with a real one.
        AppUtils.SharedPerferencesCreat("app", "token", "t0");
        IntentFilter filter = new IntentFilter();
        for (String a : Arrays.asList("com.torrovia.smarthouse.callactivity_uncall", "com.torrovia.smarthouse.callactivity_finishcall",
                "com.garleno.opendoor", "com.garleno.push.msg_change", "com.garleno.push_topmsg", "feedback_details_push")) {
            filter.addAction(a);
        }
        // Unregistered in tearDown so listeners do not pile up across tests.
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
    }

    @Test
    public void aDoorCallOpensTheCallScreenOnceAndItsCancelClosesIt() {
        // p2 is JSON carried as a string inside the message, which is why its quotes are escaped
        // twice.
        String call = "{\"a\":\"call\",\"m\":\"call\",\"p\":\"m1-01-1\",\"i\":\"r7\","
                + "\"p2\":\"{\\\"callname\\\":\\\"Gate \\\",\\\"calltype\\\":\\\"1\\\",\\\"callid\\\":\\\"d3\\\"}\"}";
        PushTestHost.deliver(call, "Call");
        Intent started = shadowApp.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("call", started.getStringExtra("channel"));
        assertEquals("m1-01-1", started.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertEquals("r7", started.getStringExtra("randomcode"));
        assertEquals("d3", started.getStringExtra("callid"));
        // The data URI joins p ("m1-01-1"), calltype ("1") and "ios" followed by i ("r7") after a
        // fixed prefix.
        assertEquals("http://call.intercom.example/m1-01-1/1/iosr7", started.getData().toString());
        // The default is true, so a missing extra would fail this check too.
        assertFalse(started.getBooleanExtra("initer", true));

        // The same push again (the vendor channel repeats it) is dropped.
        PushTestHost.deliver(call, "Call");
        assertNull(shadowApp.getNextStartedActivity());

        // An uncall has no screen of its own; it only reaches the listener as a broadcast.
        PushTestHost.deliver("{\"a\":\"call\",\"m\":\"uncall\",\"i\":\"r8\"}", "");
        assertTrue(localBroadcasts.contains("com.torrovia.smarthouse.callactivity_uncall"));

        // A mini-program call opens the same screen on its own channel.
        PushTestHost.deliver("{\"a\":\"call\",\"m\":\"wechatCall\",\"i\":\"r9\",\"p2\":\"{\\\"did\\\":\\\"d1\\\",\\\"roomid\\\":\\\"w1\\\"}\"}", "");
        // The uncall above started no activity, so the next started intent is the mini-program
        // call.
        Intent wechat = shadowApp.getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals("wechatCall", wechat.getStringExtra("channel"));
        assertEquals("w1", wechat.getStringExtra("roomid"));
    }

    @Test
    public void alarmsOpenTheirScreens() {
        // A door station alarm (the short format, with "tm").
        PushTestHost.deliver("{\"t\":2,\"tn\":\"6\",\"tm\":\"2026-12-17 04:00:00\",\"cl\":\"c1\",\"m\":\"door forced\",\"i\":\"w1\"}", "Door forced");
        Intent alarm = shadowApp.getNextStartedActivity();
        assertEquals(ActivityAlarm.class.getName(), alarm.getComponent().getClassName());
        assertEquals("2", alarm.getStringExtra("type"));
        assertEquals("Door forced", alarm.getStringExtra("typeinfo"));
        assertEquals("c1", alarm.getStringExtra("cell_id"));
        // A kind of alarm the screen does not show.
        PushTestHost.deliver("{\"t\":2,\"tn\":\"3\",\"tm\":\"2026-12-17 04:01:00\",\"cl\":\"c1\",\"m\":\"test\",\"i\":\"w2\"}", "");
        assertNull(shadowApp.getNextStartedActivity());

        // A body-temperature alarm uses the long format, and p becomes the log_id extra.
        PushTestHost.deliver("{\"a\":\"alarm\",\"m\":\"bodyTemp\",\"p\":\"log5\",\"i\":\"b1\"}", "");
        Intent temp = shadowApp.getNextStartedActivity();
        assertEquals(ActivityTemperatureAlarm.class.getName(), temp.getComponent().getClassName());
        assertEquals("log5", temp.getStringExtra("log_id"));

        // Here p is an object, not a string; its t goes to cameratype while the screen's own type
        // is "3", and the alert becomes content.
        PushTestHost.deliver("{\"a\":\"plus\",\"m\":\"push\",\"i\":\"k1\",\"p\":{\"t\":\"2\",\"time\":\"2026-12-17 04:02:00\"}}", "Camera alarm");
        Intent camera = shadowApp.getNextStartedActivity();
        assertEquals(ActivityAlarm.class.getName(), camera.getComponent().getClassName());
        assertEquals("3", camera.getStringExtra("type"));
        assertEquals("Camera alarm", camera.getStringExtra("content"));
        assertEquals("2", camera.getStringExtra("cameratype"));
    }

    @Test
    public void noticesAndDoorResultsAreBroadcastInTheApp() {
        PushTestHost.deliver("{\"a\":\"msg\",\"m\":\"add2msg\",\"i\":\"n1\"}", "");
        PushTestHost.deliver("{\"a\":\"msg\",\"m\":\"add2topmsg\",\"p\":[\"77\"],\"i\":\"n2\"}", "");
        PushTestHost.deliver("{\"a\":\"feedback\",\"m\":\"\",\"r\":\"busy\",\"i\":\"f1\"}", "");
        // Three messages, three broadcasts, in delivery order; the feedback result is the third,
        // hence index 2 below.
        assertEquals(Arrays.asList("com.garleno.push.msg_change", "com.garleno.push_topmsg", "com.garleno.opendoor"), localBroadcasts);
        assertEquals("busy", localIntents.get(2).getStringExtra("result"));
        assertNull(shadowApp.getNextStartedActivity());

        // The binding of the alarm host is dropped when the server unties it.
        AppUtils.SharedPerferencesCreat("app", "a_user_id", "g1");
        PushTestHost.deliver("{\"a\":\"plus\",\"m\":\"untie\",\"i\":\"g2\"}", "");
        assertEquals("none", AppUtils.ReadSharedPerference("app", "a_user_id"));
    }

    @Test
    public void aLoginElsewhereLogsThisPhoneOut() {
        // The login-elsewhere message is compared with this stored value, and only a different
        // value logs the phone out.
        AppUtils.SharedPerferencesCreat("app", "randnum", "ab12345");
        // One stored door, so clearing the table can be seen below.
        DBManager.getIntance().saveAllDoors(new ArrayList<>(Arrays.asList(new Doors(null, "b1", 1, "door", "d1", "01", "m1", "0101"))), null);

        // Its own login: nothing happens.
        PushTestHost.deliver("{\"a\":\"user\",\"m\":\"loginOther\",\"p\":\"ab12345\",\"i\":\"l1\"}", "");
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(1, DBManager.getIntance().getAllDoors().size());

        // A different code: the phone shows the logged-out screen, drops its doors and token, and
        // tells any open call screen to finish.
        PushTestHost.deliver("{\"a\":\"user\",\"m\":\"loginOther\",\"p\":\"cd98765\",\"i\":\"l2\"}", "");
        Intent other = shadowApp.getNextStartedActivity();
        assertEquals(ActivityLoginOther.class.getName(), other.getComponent().getClassName());
        assertTrue(DBManager.getIntance().getAllDoors().isEmpty());
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
        assertTrue(localBroadcasts.contains("com.torrovia.smarthouse.callactivity_finishcall"));
    }

    @Test
    public void removingTheHouseInUseSendsTheUserToLogin() {
        // The deleted cell matches the one in use, so the user is sent back to login and the
        // stored cell is cleared.
        AppUtils.SharedPerferencesCreat("app", "cell_id", "c1");
        PushTestHost.deliver("{\"a\":\"user\",\"m\":\"delete2cell\",\"p\":\"c1\",\"i\":\"u1\"}", "");
        Intent login = shadowApp.getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("none", AppUtils.ReadSharedPerference("app", "cell_id"));
    }

    @Test
    public void aPropertyUpdateFetchesTheCommunityConfigAgain() throws Exception {
        // Needs the server, because the update makes the app fetch the community config; the token
        // is a real login so the fetch is accepted.
        PushTestHost.startServer();
        String token = PushTestHost.login("13800000001", "12345678");
        AppUtils.SharedPerferencesCreat("app", "token", token);
        AppUtils.SharedPerferencesCreat("app", "community_id", "m1");

        PushTestHost.deliver("{\"a\":\"property\",\"m\":\"update\",\"i\":\"c1\"}", "");
        // The fetch runs off the main thread, so both the local config and the config row for "m1"
        // are polled for.
        PushTestHost.waitFor("config row", () -> DBManager.getIntance().getLocalCommunityConfig() != null
                && DBManager.getCommunityConfigTab("m1") != null);
        // The values read back come from the server's config for this login.
        assertEquals(1, DBManager.getIntance().getLocalCommunityConfig().getFaceRecognition());
        assertEquals("1", AppUtils.ReadSharedPerference("app", "APPAD"));
        CommunityConfigTab tab = DBManager.getCommunityConfigTab("m1");
        assertTrue(tab.getConfig().contains("AppUpdateFace"));
    }

    @Test
    public void anAddedHouseFetchesHousesDoorsAndConfigAgain() throws Exception {
        PushTestHost.startServer();
        AppUtils.SharedPerferencesCreat("app", "token", PushTestHost.login("13800000001", "12345678"));
        AppUtils.SharedPerferencesCreat("app", "loginphone", "13800000001");
        AppUtils.SharedPerferencesCreat("app", "community_id", "m1");

        PushTestHost.deliver("{\"a\":\"user\",\"m\":\"add2cell\",\"p\":\"c2\",\"i\":\"h1\"}", "");
        // The refetch is asynchronous; all three results are polled for together, and the counts
        // are those the server returns for this login.
        PushTestHost.waitFor("houses, doors and config", () -> DBManager.getIntance().getAllCells().size() == 2
                && DBManager.getIntance().getAllDoors().size() == 3
                && DBManager.getCommunityConfigTab("m1") != null);
        // Adding a house refreshes data in the background and opens no screen.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void nothingIsHandledBeforeThePhoneIsRegistered() {
        // Removes the flag set in setUp, so the phone counts as not registered.
        app.getSharedPreferences("third_push_sp", Context.MODE_PRIVATE).edit().remove("hasSetPush").commit();
        PushTestHost.deliver("{\"a\":\"alarm\",\"m\":\"bodyTemp\",\"p\":\"log9\",\"i\":\"b9\"}", "");
        assertNull(shadowApp.getNextStartedActivity());
        // Neither dedup table gets a row, so an unregistered phone drops the message before it is
        // recorded.
        assertEquals(0, APP.getDaoSession().getPushCheckModelNoticeDao().count()
                + APP.getDaoSession().getPushCheckModelCallingDao().count());
    }
}
