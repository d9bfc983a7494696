/*
 * Runs DBManager against a real greenDAO session under Robolectric. Each test first clears the
 * static session APP holds, writes through the shared DBManager instance, then reads the result
 * back through DBManager or straight from the DAOs that APP.getDaoSession() returns. Preferences
 * written with AppUtils, such as community_id, build_num and nfc, are the other state that
 * DBManager reads or writes. After every test, release is called on the same singleton.
 */
package com.torrovia.doorbellphone.db;

import android.content.Context;

import com.google.gson.Gson;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.model.CommunityConfig;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.MySQLiteOpenHelper;
import com.torrovia.doorbellphone.model.greendao.DaoMaster;
import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the app reaches it: APP.getDaoSession() opening the greenDAO schema and
 * DBManager reading and writing through it.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private final DBManager db = DBManager.getIntance();

    @Before
    public void freshDatabase() throws Exception {
        // Each test has its own application and files; the session APP keeps is static.
        Field f = APP.class.getDeclaredField("daoSession");
        // getDeclaredField with setAccessible allows the write whatever the field's access
        // modifier is.
        f.setAccessible(true);
        // The receiver is null because the field is static, and the value null means no earlier
        // session is handed back.
        f.set(null, null);
    }

    @After
    public void dropListeners() {
        // Runs after each test, including one that fails part way, so the config listener
        // registered in one test is not left on the singleton for the next.
        db.release();
    }

    /**
     * The id is passed as null so the database assigns it. The last argument "0101" is what
     * findCellNum later reports for a community that has a door.
     */
    private static Doors door(String doorId, String buildId, String num, String communityId) {
        return new Doors(null, buildId, 1, "door " + doorId, doorId, num, communityId, "0101");
    }

    @Test
    public void doorsAreSavedOnceAndFilteredToTheStoredBuilding() {
        // d1 appears twice. d3 and d4 both have build id "0" and number "9", but they sit in
        // different communities.
        ArrayList<Doors> doors = new ArrayList<>(Arrays.asList(
                door("d1", "b1", "01", "m1"),
                door("d1", "b1", "01", "m1"),
                door("d2", "b2", "02", "m1"),
                door("d3", "0", "9", "m1"),
                door("d4", "0", "9", "m2")));
        final int[] reported = {-1};
        // The callback reports 5, the size of the list passed in. The table then holds 4, because
        // the duplicate d1 is stored only once.
        db.saveAllDoors(doors, size -> reported[0] = size);
        assertEquals(5, reported[0]);
        assertEquals(4, db.getAllDoors().size());

        // With community m1 and building 01 stored, d1 matches (number 01 in m1) and d3 matches
        // (build id "0" in m1). d2 has number 02 and d4 is in m2, so neither comes back.
        AppUtils.SharedPerferencesCreat("app", "community_id", "m1");
        AppUtils.SharedPerferencesCreat("app", "build_num", "01");
        List<String> ids = new ArrayList<>();
        for (Doors d : db.getCurCommDoors()) {
            ids.add(d.getDoorId());
        }
        // The return order of the rows is not part of what is checked, so the ids are sorted to
        // their natural order first.
        ids.sort(null);
        assertEquals(Arrays.asList("d1", "d3"), ids);
        assertEquals("0101", db.findCellNum("m2"));
        // An unknown community yields an empty string, not null.
        assertEquals("", db.findCellNum("m9"));

        // A second save replaces the table.
        db.saveAllDoors(new ArrayList<>(Arrays.asList(door("d9", "b1", "01", "m1"))), null);
        assertEquals(1, db.getAllDoors().size());
        assertEquals("d9", db.findDoorInfo("d9").get(0).getDoorId());
    }

    @Test
    public void cellsAreReplacedAndFoundByCommunityAndBuilding() {
        ArrayList<CellBean> cells = new ArrayList<>();
        // Two cells in community m1, in buildings b1 and b2. Only the second carries the disable
        // date 20200101.
        cells.add(new CellBean(null, "a1", "East", "m1", "Maple", "b1", "Building 1", "01", "c1", "Room 101", "0101", 0, "0", 0));
        cells.add(new CellBean(null, "a1", "East", "m1", "Maple", "b2", "Building 2", "02", "c2", "Room 502", "0502", 0, "1", 20200101L));
        db.saveAllCells(cells, null);
        assertEquals(2, db.getAllCells().size());
        // Filtering by both community and building leaves only c2, and its disable date survives
        // the round trip.
        List<CellBean> found = db.findUserCellAndBuildPermiess("m1", "b2");
        assertEquals(1, found.size());
        assertEquals("c2", found.get(0).getCellId());
        assertEquals(20200101L, found.get(0).getDisableDate());
        assertEquals(2, db.findUserCellPermiess("m1").size());

        // Dropping c1 and saving again leaves one row, so the save replaces the table rather than
        // merging into it.
        cells.remove(0);
        db.saveAllCells(cells, null);
        assertEquals(1, db.getAllCells().size());
    }

    @Test
    public void adsKeepTheirServerIdOnceAndPlayOnlyInsideTheirDates() {
        // The dates are written in the app's own DateUtil.DATE_FORMAT so that DBManager can read
        // them back.
        SimpleDateFormat format = new SimpleDateFormat(DateUtil.DATE_FORMAT);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms in one day.
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // z1 runs from two days ago to two days ahead, and z2 ended three days ago. z3 has z1's
        // window but 2 instead of 1 in the eleventh argument.
        ADBean running = new ADBean(null, "z1", "running", format.format(new Date(now - 2 * day)), format.format(new Date(now + 2 * day)),
                5, "", 1, 1, "", 1, "", "[]", null, "");
        ADBean ended = new ADBean(null, "z2", "ended", format.format(new Date(now - 5 * day)), format.format(new Date(now - 3 * day)),
                5, "", 1, 1, "", 1, "", "[]", null, "");
        ADBean otherArea = new ADBean(null, "z3", "other", format.format(new Date(now - 2 * day)), format.format(new Date(now + 2 * day)),
                5, "", 1, 1, "", 2, "", "[]", null, "");
        // The fourth bean reuses server id z1. Three rows remain, and z1 keeps the name "running",
        // so the first bean with that id is the one kept.
        db.saveADBean(Arrays.asList(running, ended, otherArea, new ADBean(null, "z1", "again", "", "", 0, "", 0, 0, "", 1, "", "", null, "")));
        assertEquals(3, db.getAllADBean().size());
        assertEquals("running", db.getADBean("z1").getName());

        // For argument 1, only z1 plays: z2 is past its end date and z3 carries the value 2.
        List<ADBean> playing = db.getPlayAD(1);
        assertEquals(1, playing.size());
        assertEquals("z1", playing.get(0).getZzwId());
        // z3's window is still open, so only z2 counts as ended.
        List<ADBean> over = db.getEndAD();
        assertEquals(1, over.size());
        assertEquals("z2", over.get(0).getZzwId());

        db.deleteADBean(over);
        assertNull(db.getADBean("z2"));
    }

    @Test
    public void playAndClickCountsAddUpOnOneRowADay() {
        // Both play updates fall on the same row, giving 2 + 3 = 5, with the click counted beside
        // them.
        db.updateADPlayTimes("z1", 2);
        db.updateADPlayTimes("z1", 3);
        db.updateADClickTimes("z1", 1);
        List<ADPlayBean> rows = APP.getDaoSession().getADPlayBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getPlayTimes());
        assertEquals(1, rows.get(0).getClickTimes());
        // Today's counts are still being added to, so they are not reported yet.
        assertTrue(db.getAllUpADPlayTimes().isEmpty());

        // Moving the row's date back by one unit makes it an earlier day's row, which
        // getAllUpADPlayTimes then returns.
        rows.get(0).setDate(rows.get(0).getDate() - 1);
        APP.getDaoSession().getADPlayBeanDao().update(rows.get(0));
        assertEquals(1, db.getAllUpADPlayTimes().size());
        db.deleteADPlayBean(db.getAllUpADPlayTimes());
        assertTrue(APP.getDaoSession().getADPlayBeanDao().loadAll().isEmpty());
    }

    @Test
    public void aPushIsNewOnceAndThenARepeatInItsOwnTable() {
        // false means the push was not seen before and is now stored. The identical second call
        // returns true.
        assertFalse(db.checkPushData("call", "p1", "call", "a"));
        assertTrue(db.checkPushData("call", "p1", "call", "a"));
        // The same id in another family's table is a new push there.
        assertFalse(db.checkPushData("msg", "p1", "call", "a"));
        assertTrue(db.checkPushData("msg", "p1", "call", "a"));
        // No family: nothing is stored, and it counts as handled.
        assertTrue(db.checkPushData("", "p2", "x", "a"));
        // One row in each table shows that the two families were stored apart and that the empty
        // family added nothing.
        assertEquals(1, APP.getDaoSession().getPushCheckModelCallingDao().count());
        assertEquals(1, APP.getDaoSession().getPushCheckModelNoticeDao().count());
    }

    @Test
    public void pushRecordsOlderThanADayAreCleaned() {
        // Family "2" stores into the warning table, which the next lines read.
        db.checkPushData("2", "w1", "alarm", "a");
        com.torrovia.doorbellphone.model.PushCheckModelWarning old =
                APP.getDaoSession().getPushCheckModelWarningDao().loadAll().get(0);
        // 25 hours back puts w1 past the one-day limit, while w2, stored just now, stays inside
        // it.
        old.setPush_time(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        APP.getDaoSession().getPushCheckModelWarningDao().update(old);
        db.checkPushData("2", "w2", "alarm", "a");

        db.cleanCurrentPushData();
        List<com.torrovia.doorbellphone.model.PushCheckModelWarning> left =
                APP.getDaoSession().getPushCheckModelWarningDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("w2", left.get(0).getPush_id());
    }

    @Test
    public void communityConfigRowAndFlagsFollowTheListedServices() {
        // An array lets the lambda write values that the test reads afterwards.
        final String[] heard = new String[2];
        db.addConfigDateChangeListener((face, closePsw) -> {
            heard[0] = face;
            heard[1] = closePsw;
        });
        // nfc is set to "1" beforehand so the check at 225 shows the save writes it back when
        // NFCCard is not listed.
        AppUtils.SharedPerferencesCreat("app", "nfc", "1");
        // "unknown" matches no service; the save must ignore it and still set the flags for the
        // names it does know.
        db.saveCommunityConfig(new Gson().fromJson(
                "{\"error\":0,\"services\":[\"faceRecognition\",\"AppUpdateFace\",\"closePasswordOpen\",\"feedback\",\"unknown\"]}",
                GetConfigBean.class));
        assertEquals("1", heard[0]);
        assertEquals("1", heard[1]);
        assertEquals("1", AppUtils.ReadSharedPerference("app", "config_feedback"));
        // APPAD is not in this list, so its preference is written as "0".
        assertEquals("0", AppUtils.ReadSharedPerference("app", "APPAD"));
        assertFalse("1".equals(AppUtils.ReadSharedPerference("app", "nfc")));
        CommunityConfig config = db.getLocalCommunityConfig();
        assertEquals(1, config.getFeedback());
        assertEquals(1, config.getClosePasswordOpen());
        assertEquals(0, config.getNFCCard());

        // A later answer rewrites the same row.
        db.saveCommunityConfig(new Gson().fromJson("{\"error\":0,\"services\":[\"NFCCard\",\"tempPassword\",\"soundWaveOpenDoor\"]}", GetConfigBean.class));
        assertEquals(1, APP.getDaoSession().getCommunityConfigDao().count());
        assertEquals(0, db.getLocalCommunityConfig().getFeedback());
        assertEquals(1, db.getLocalCommunityConfig().getNFCCard());
        // Each service sets its own flag, not face recognition's.
        assertEquals(1, db.getLocalCommunityConfig().getTempPassword());
        assertEquals(1, db.getLocalCommunityConfig().getSoundWaveOpenDoor());
        assertEquals(0, db.getLocalCommunityConfig().getFaceRecognition());
        assertEquals("0", heard[0]);

        // No service list (a failed request) keeps the row and tells the listener nothing is on.
        db.saveCommunityConfig(null);
        db.saveCommunityConfig(new Gson().fromJson("{\"error\":0}", GetConfigBean.class));
        assertEquals(1, db.getLocalCommunityConfig().getNFCCard());
        assertEquals("0", heard[1]);

        // clearDB removes the config row, so getLocalCommunityConfig returns null.
        db.clearDB();
        assertNull(db.getLocalCommunityConfig());
    }

    @Test
    public void anUpgradeKeepsTheStoredRows() {
        ArrayList<Doors> doors = new ArrayList<>(Arrays.asList(door("d1", "b1", "01", "m1")));
        db.saveAllDoors(doors, null);
        // Family "user" stores into the user table, which is counted after the upgrade.
        db.checkPushData("user", "u1", "loginOther", "a");

        Context context = RuntimeEnvironment.getApplication();
        // The upgrade runs on the session's own Database, passed in below, and not on a file this
        // helper opens.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "doorbell.db", null);
        Database database = APP.getDaoSession().getDatabase();
        // Going one version past the current schema takes the helper's upgrade path.
        helper.onUpgrade(database, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);

        // clear empties the session's cache of loaded entities, so the reads that follow go to the
        // upgraded tables.
        APP.getDaoSession().clear();
        assertEquals("d1", db.getAllDoors().get(0).getDoorId());
        assertEquals(1, APP.getDaoSession().getPushCheckModelUserDao().count());
    }
}
