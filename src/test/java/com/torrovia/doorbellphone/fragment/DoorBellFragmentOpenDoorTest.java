package com.torrovia.doorbellphone.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrovia.doorbellphone.UserSession;
import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.MenuDialog;
import com.torrovia.doorbellphone.diywidget.dialog.TmpPswDialog;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.popup.PopupDialog2;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's open-door button, the door menu (a door whose permission expired refused), the network opening (door/open) and the result push's dialog. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellFragmentOpenDoorTest {

    /** The signed-in user's open-door records, as the intercom stand-in answers log/getOpenDoorLogList. */
    private static JsonArray openLogs() throws Exception {
        return TestServers.signedIn("log/getOpenDoorLogList").getAsJsonArray("list");
    }

    /** Taps the open-door button and the door of that name in the menu of doors. */
    private static void chooseDoor(DoorBellFragment home, String name) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        home.getView().findViewById(R.id.open_door).performClick();
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog && ShadowDialog.getLatestDialog() != before);
        ListView doors = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menus);
        shadowOf(doors).populateItems();
        assertEquals(3, doors.getChildCount());
        for (int i = 0; i < doors.getChildCount(); i++) {
            TextView door = doors.getChildAt(i).findViewById(R.id.tv_dialogmenu_content);
            if (name.equals(door.getText().toString())) {
                doors.performItemClick(doors.getChildAt(i), i, i);
            }
        }
    }

    /** Signs in and forgets the tabs an earlier test made, so the main screen builds its own. */
    private static void signInWithNewTabs() throws Exception {
        UserSession.login("13800000001", "12345678");
        ReflectionHelpers.setStaticField(DoorBellFragment.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LifeFragment.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WelfareFragment.class, "instance", null);
        ReflectionHelpers.setStaticField(MineFragment.class, "instance", null);
    }

    @Test
    public void menuChoiceOpensTheDoorOverTheNetworkAndTheResultShowsItsDialog() throws Exception {
        signInWithNewTabs();
        // Opened as on a later start (not straight from the login screen): the main screen fetches the
        // doors (push init) and the community config itself.
        Intent intent = new Intent().putExtra("pagenum", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        DoorBellFragment home = (DoorBellFragment) pager.getAdapter().instantiateItem(pager, 0);
        TestServers.waitFor(() -> DBManager.getIntance().getAllDoors().size() == 3
                && "0".equals(AppUtils.ReadSharedPerference("app", "unable_network_open_door")));
        int before = openLogs().size();

        // Room 502's membership (Building 2) was stopped on a date now past: its door is refused before any request.
        chooseDoor(home, "Building 2 door");
        TestServers.waitFor(() -> main.getString(R.string.privacy_alert).equals(ShadowToast.getTextOfLatestToast()));
        chooseDoor(home, "Building 1 door");
        TestServers.waitFor(() -> openLogs().size() == before + 1);
        JsonObject log = openLogs().get(0).getAsJsonObject();
        assertEquals("d1", log.get("doorId").getAsString());
        assertEquals("0", log.get("openType").getAsString());

        // The door station's result comes back as a push, handed on as this broadcast; the community
        // lists APPAD, so the result shows in the ad popup, and the 5 s temporary password fallback is off.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.garleno.opendoor").putExtra("result", "1"));
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DoorBellFragment.doorOpenHandled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof TmpPswDialog);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void theOpenDoorButtonOfAHomeTabTheSystemRecreatedShowsTheDoors() throws Exception {
        signInWithNewTabs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pagenum", 0)).setup();
        ViewPager pager = controller.get().findViewById(R.id.maincontent);
        DoorBellFragment home = (DoorBellFragment) pager.getAdapter().instantiateItem(pager, 0);
        TestServers.waitFor(() -> DBManager.getIntance().getAllDoors().size() == 3);
        // A tab the system recreated (e.g. on rotation) is not the instance getInstance() keeps.
        ReflectionHelpers.setStaticField(DoorBellFragment.class, "sInstance", null);
        home.getView().findViewById(R.id.open_door).performClick();
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog);
        controller.pause().stop().destroy();
    }
}
