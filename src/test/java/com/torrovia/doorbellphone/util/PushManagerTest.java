/*
 * Exercises the app's push registration against the local test server. initPush fetches the houses
 * and doors, stores them in the database, reports the door count to a PushInitListener, and
 * registers an alias and tags through JPushInterface. The client's state is read back from
 * JPushInterface's preferences file, and the registration flags are read from the "third_push_sp"
 * preferences. setUp needs the server running before login, and it stores the token and the login
 * phone that registration reads. PushManager is a singleton, so tearDown releases it after each
 * test.
 */
package com.torrovia.doorbellphone.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.service.PushTestHost;
import com.torrovia.smarthouse.zzw.commonlib.model.push.internal.PushFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Push registration as the main screen starts it: the houses and doors are fetched and stored,
 * and the phone registers its alias and tags with the push client.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PushTestHost.resetApp();
        // The push channel starts idle, as in a fresh process.
        PushFactory.getAbstractPush((short) 1).stopPush(app);
        PushTestHost.startServer();
        AppUtils.SharedPerferencesCreat("app", "token", PushTestHost.login("13800000001", "12345678"));
        // The alias the registration sets is expected to equal this stored phone number.
        AppUtils.SharedPerferencesCreat("app", "loginphone", "13800000001");
    }

    @After
    public void tearDown() {
        // Releasing the singleton keeps listeners and registration state from one test out of the
        // next.
        PushManager.getInstance().release();
    }

    private SharedPreferences pushState() {
        return app.getSharedPreferences("third_push_sp", Context.MODE_PRIVATE);
    }

    private SharedPreferences pushClient() {
        // The file JPushInterface keeps its registration id, alias, tags and stopped flag in, so
        // the tests can read what the client was asked to store.
        return app.getSharedPreferences("cn.jpush.android.standin", Context.MODE_PRIVATE);
    }

    private void register() throws Exception {
        // A one-element array lets the anonymous listener write a result: -1 means no answer yet,
        // -2 means fetching the doors failed, and any other value is the reported door count.
        final int[] doors = {-1};
        PushManager.getInstance().addInitPushFinishLisenter(new PushManager.PushInitListener() {
            @Override
            public void onInitPushFinish(int doorsSize) {
                doors[0] = doorsSize;
            }

            @Override
            public void onGetDoorHaveFail() {
                doors[0] = -2;
            }
        });
        PushManager.getInstance().initPush();
        // Polls until the listener has answered either way; a -2 result then fails the count
        // assertion that follows.
        PushTestHost.waitFor("doors saved", () -> doors[0] != -1);
        // Both buildings' answers carry the community gate: four doors reported, three stored.
        assertEquals(4, doors[0]);
        // The alias and the tags are answered separately; both answers are in before anything else.
        PushTestHost.waitFor("push registered", () -> PushManager.getInstance().pushHasSet()
                && "1".equals(pushState().getString("j_hasSetPush_alais", ""))
                && "1".equals(pushState().getString("j_hasSetPush_tags", "")));
    }

    @Test
    public void registrationStoresTheHousesAndDoorsAndSetsAliasAndTags() throws Exception {
        register();

        List<CellBean> cells = DBManager.getIntance().getAllCells();
        assertEquals(2, cells.size());
        List<String> doorIds = new ArrayList<>();
        for (Doors d : DBManager.getIntance().getAllDoors()) {
            doorIds.add(d.getDoorId());
        }
        // Sorted because the order of getAllDoors is not part of what is checked.
        doorIds.sort(null);
        assertEquals(Arrays.asList("d1", "d2", "d3"), doorIds);

        assertEquals("13800000001", pushClient().getString("alias", null));
        Set<String> tags = pushClient().getStringSet("tags", new HashSet<String>());
        // Compared as sets, so the order in which the tags were registered does not matter; nine
        // distinct tags are expected.
        assertEquals(new HashSet<>(Arrays.asList("c_m1", "b_b1", "b_b2", "cl_c1", "cl_c2", "c1_alert", "c2_alert", "zzw", "mobile")), tags);
        assertEquals("1", pushState().getString("j_hasSetPush_alais", ""));
        // The registration id only has to exist; its value is random.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void clearingPushDropsTheAliasAndTheRegisteredState() throws Exception {
        register();
        // clearPush works asynchronously, so the test polls until the flag is off and the client
        // holds neither alias nor tags.
        PushManager.getInstance().clearPush();
        PushTestHost.waitFor("push cleared", () -> !PushManager.getInstance().pushHasSet()
                && !pushClient().contains("alias") && !pushClient().contains("tags"));
        // The alias flag is removed from "third_push_sp" outright, not set to another value.
        assertFalse(pushState().contains("j_hasSetPush_alais"));
        // Once the requests are out, the channel is stopped.
        PushTestHost.waitFor("push stopped", () -> JPushInterface.isPushStopped(app));

        // Signed out: a new registration is not started.
        AppUtils.SharedPerferencesCreat("app", "token", "none");
        // Nothing signals that a start was refused, so the test sleeps 300 ms before checking that
        // no alias was set. The two stored cells remain, which shows that the refused start did
        // not clear or refetch the houses.
        PushManager.getInstance().reInitPush();
        Thread.sleep(300);
        assertFalse(pushClient().contains("alias"));
        assertTrue(DBManager.getIntance().getAllCells().size() == 2);
    }
}
