/*
 * Robolectric tests that open ShortcutActivity with an intent naming a house, building and door,
 * and check the result. They count the broadcasts sent with the BLE action, check which screen
 * starts next and check whether the activity finishes. The @Before method runs before each test
 * and sets up a phone with BLE support, an enabled adapter and no active network. The first two
 * tests save one cell through DBManager with a chosen disable flag and date, then call
 * openShortcut and bleBroadcasts in that order. The third test opens a house for which it saved no
 * cell.
 */
package com.torrovia.doorbellphone;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    private static final String BLE_ACTION = "com.torrovia.smarthouse_screenreceiver_ble_broadcast";

    @Before
    public void phoneCanSendBleAndIsOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // BLE is reported as a system feature and the default adapter is switched on, so the BLE
        // conditions this phone can be checked against both hold.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Offline, so only the BLE opening runs (no server call).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Saves one cell whose community id and build number match the extras openShortcut sends.
     * saveAllCells gets a one-element list and a null second argument.
     */
    private static void saveCell(String disable, long disableDate) {
        CellBean cell = new CellBean();
        cell.setCommunityId("C0FFEE01");
        cell.setBuildId("3");
        cell.setBuildNum("12");
        cell.setDisable(disable);
        cell.setDisableDate(disableDate);
        ArrayList<CellBean> cells = new ArrayList<>();
        cells.add(cell);
        DBManager.getIntance().saveAllCells(cells, null);
    }

    private static ShortcutActivity openShortcut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class);
        intent.putExtra("communityId", "C0FFEE01");
        intent.putExtra("num", "12");
        intent.putExtra("doorId", "7");
        intent.putExtra("cellNum", "1201");
        intent.putExtra("buildId", "3");
        // setup() runs create, start and resume, so whatever the activity does on opening has
        // already happened when it is returned.
        return Robolectric.buildActivity(ShortcutActivity.class, intent).setup().get();
    }

    /**
     * Counts only intents with BLE_ACTION among all broadcasts the test application has sent.
     * Broadcasts with other actions are ignored.
     */
    private static int bleBroadcasts() {
        int n = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if (BLE_ACTION.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void expiredPermissionIsRefused() {
        // Takes today's number in yyyyMMdd form and subtracts one, so the stored disable date is
        // numerically below today. A value ending in 01 becomes one ending in 00, which is still
        // lower.
        long yesterday = Long.valueOf(DateUtil.getNowString2yyyyMMdd()) - 1;
        saveCell("1", yesterday);

        ShortcutActivity screen = openShortcut();

        assertEquals(0, bleBroadcasts());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
        // The default is true, so the assertion passes only when the extra is present and set to
        // false.
        assertFalse(next.getBooleanExtra("isShortcutOpen", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void validPermissionSendsTheBleOpening() {
        saveCell("0", 0);

        ShortcutActivity screen = openShortcut();

        // Exactly one BLE broadcast is required, so the loop below finds that single intent.
        assertEquals(1, bleBroadcasts());
        Intent ble = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BLE_ACTION.equals(i.getAction())) {
                ble = i;
            }
        }
        // The broadcast carries the build number and community id that came in through the
        // shortcut's extras.
        assertEquals("12", ble.getStringExtra("build_num_key"));
        assertEquals("C0FFEE01", ble.getStringExtra("community_id_key"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
        // The default here is false, so the flag must be sent explicitly as true.
        assertTrue(next.getBooleanExtra("isShortcutOpen", false));
    }

    @Test
    public void aShortcutForAHouseNotSavedHereCloses() {
        // No cell is saved in this test, and the community id differs from the one saveCell uses,
        // so nothing stored matches the shortcut.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class)
                .putExtra("communityId", "C0FFEE02").putExtra("num", "12").putExtra("doorId", "7")
                .putExtra("cellNum", "1201").putExtra("buildId", "3");
        ShortcutActivity screen = Robolectric.buildActivity(ShortcutActivity.class, intent).setup().get();

        assertEquals(0, bleBroadcasts());
        assertTrue(screen.isFinishing());
    }
}
