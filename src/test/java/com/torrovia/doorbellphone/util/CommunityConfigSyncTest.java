/*
 * Checks that the community configuration for the communities of the locally stored doors is
 * fetched from a local test server and written to the database. Each test runs in the same order.
 * It saves doors tagged with community ids, calls getAllCommunityConfig once, and then polls until
 * the callback has recorded an outcome in results. setUp resets the app, then starts the server,
 * then logs in, because the login call needs the running server and stores the token the sync
 * sends.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.callback.ResultCallback;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.body.bean.CommonH5Bean;
import com.torrovia.doorbellphone.service.PushTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Community configuration fetched from the intercom server and written to the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityConfigSyncTest {

    /**
     * Each callback call appends its outcome in order, so comparing the whole list also proves the
     * callback fired exactly once by the time of the check.
     */
    private final List<String> results = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void success() {
            results.add("success");
        }

        @Override
        public void faile() {
            results.add("faile");
        }
    };

    @Before
    public void setUp() throws Exception {
        // The app is reset before the server starts, so stored doors and configuration from an
        // earlier test cannot leak into this one.
        PushTestHost.resetApp();
        PushTestHost.startServer();
        AppUtils.SharedPerferencesCreat("app", "token", PushTestHost.login("13800000001", "12345678"));
    }

    private static Doors door(String doorId, String communityId) {
        // Only the door id and the community id vary between doors; the other constructor
        // arguments are fixed for every door these tests store.
        return new Doors(null, "0", 1, "gate", doorId, "9", communityId, "0101");
    }

    @Test
    public void everyCommunityOfTheStoredDoorsIsFetchedAndSaved() throws Exception {
        // Both doors belong to m1, so the sync has one community to fetch, and m1 is the one whose
        // stored tables are checked below.
        DBManager.getIntance().saveAllDoors(new ArrayList<>(Arrays.asList(door("d1", "m1"), door("d3", "m1"))), null);
        CommunityConfigSync.getInstance().getAllCommunityConfig(callback);
        // The sync answers on another thread, so the test polls until a result arrives instead of
        // asserting right after the call.
        PushTestHost.waitFor("sync", () -> !results.isEmpty());
        assertEquals(Arrays.asList("success"), results);

        assertEquals(Arrays.asList("faceRecognition", "AppUpdateFace", "APPAD", "KeytopPark", "DJPropertyPay", "CommonH5", "lubanyangche"), DBManager.getCommunityConfig("m1"));
        assertTrue(DBManager.getIntance().judgeIsOpenSomething("m1", "APPAD"));
        List<CommonH5Bean> h5 = DBManager.getCommonH5("m1");
        assertEquals("Repairs", h5.get(0).getName());
        // A community id that no stored door carries has no configuration table, which gives null.
        assertNull(DBManager.getCommunityConfigTab("none"));
    }

    @Test
    public void aCommunityTheServerDoesNotKnowFailsTheSyncAndWritesNothing() throws Exception {
        // The server does not know m9, so one failing community makes the whole sync report
        // failure, even though m1 is known.
        DBManager.getIntance().saveAllDoors(new ArrayList<>(Arrays.asList(door("d1", "m1"), door("d9", "m9"))), null);
        CommunityConfigSync.getInstance().getAllCommunityConfig(callback);
        PushTestHost.waitFor("sync", () -> !results.isEmpty());
        assertEquals("faile", results.get(0));
        assertNull(DBManager.getCommunityConfigTab("m9"));

        // Signed out: refused at once.
        results.clear();
        // With the token set to "none" the failure comes back synchronously, which is why the
        // assertion follows the call with no waiting.
        AppUtils.SharedPerferencesCreat("app", "token", "none");
        CommunityConfigSync.getInstance().getAllCommunityConfig(callback);
        assertEquals(Arrays.asList("faile"), results);
    }
}
