/*
 * Robolectric tests of the scene screens. Each test seeds an account, an address, cameras, plugs,
 * sensors and scenes through CameraTestSupport and the SDK singleton. It then clicks through the
 * scene grid (ActivityScenceModel), the scene editor (ActivitySceneEdit), its add-device screen
 * and the linkage setting screen. Each test checks both what the screens draw and what the SDK
 * stores afterwards. Every started screen is taken from the shadow of the activity that launched
 * it and built from that intent, so addPlug and openScenes must be called in the app's own
 * navigation order. Loads that finish later are awaited with CameraTestSupport.waitFor before any
 * child view is read.
 */
package com.garleno.zzwcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;
import com.torrovia.doorbellphone.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySceneEditTest {

    /**
     * Runs after every test, handing teardown of what the tests opened through CameraTestSupport
     * back to that helper.
     */
    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }

    /** The edit menu's "add device", then the plug at position in the add screen's plug list. */
    static void addPlug(ActivitySceneEdit edit, int position) {
        // The popup is read from the shadow application's latest PopupWindow, so no other popup
        // may open between this click and the next line.
        edit.findViewById(R.id.but_menu_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_pop);
        // Position 3 is the fourth menu entry; the assertion below checks that it starts
        // ActivityScenceAddDevice. getView builds the row straight from the adapter, so it can be
        // clicked without a layout pass.
        items.getAdapter().getView(3, null, items).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActivityScenceAddDevice.class.getName(), next.getComponent().getClassName());
        // setup drives create, start, resume and visible, so the add screen begins its loads as it
        // would on a device.
        final ActivityScenceAddDevice add = Robolectric.buildActivity(ActivityScenceAddDevice.class, next).setup().get();
        final ListView kinds = (ListView) add.findViewById(R.id.lv_activityaddscence);
        // The kinds list has no adapter until its load is done; reading it earlier would give
        // null.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return kinds.getAdapter() != null;
            }
        });
        // Row 2 of the kinds list holds a nested list, lv_fragmentroom_sensor, whose rows are the
        // bound plugs in these tests; position 0 ticks the first plug and 1 the second.
        ListView plugs = (ListView) kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.lv_fragmentroom_sensor);
        plugs.getAdapter().getView(position, null, plugs).findViewById(R.id.sensor_selector).performClick();
        // Complete ends the round, and the wait returns once the add screen is finishing, so the
        // caller can bring the editor back.
        add.findViewById(R.id.tv_activityaddscence_complete).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
    }

    /** Scenes of those names at the address, and the scene grid opened from the camera tab, laid out with them and its add tile. */
    private static ActivityController<ActivityScenceModel> openScenes(String addressId, String... names) {
        // The scenes are stored before the main screen opens, so they already exist when the grid
        // is built.
        for (String name : names) {
            CameraTestSupport.addScene(addressId, name);
        }
        ActivityMain main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId).get();
        main.findViewById(R.id.tv_cameraframent_scene).performClick();
        // A controller is returned rather than the activity, so callers can pause and resume the
        // grid.
        ActivityController<ActivityScenceModel> model = Robolectric.buildActivity(ActivityScenceModel.class, shadowOf(main).getNextStartedActivity()).setup();
        final GridView scences = (GridView) model.get().findViewById(R.id.gv_scencemodel);
        // The grid shows one tile per scene plus the add tile; for the names Evening and Morning
        // it waits for 3 children.
        final int tiles = names.length + 1;
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scences.getChildCount() == tiles;
            }
        });
        return model;
    }

    /**
     * Two plugs added in two separate rounds of the add screen must both appear in the editor.
     * Pause and resume follow each round, as when the editor comes back to the front.
     */
    @Test
    public void devicesAddedOneAfterTheOtherAreAllInTheScene() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Hall");
        CameraTestSupport.bindPlug("16PLUG01", "Kettle");
        CameraTestSupport.bindPlug("16PLUG02", "Heater");
        ActivityScenceModel model = openScenes(addressId, "Evening").get();
        GridView scences = (GridView) model.findViewById(R.id.gv_scencemodel);
        // Tile 0 is the Evening scene; clicking it starts ActivitySceneEdit, whose intent is taken
        // from the grid's shadow.
        scences.performItemClick(scences.getChildAt(0), 0, 0);
        ActivityController<ActivitySceneEdit> edit = Robolectric.buildActivity(ActivitySceneEdit.class, shadowOf(model).getNextStartedActivity()).setup();

        addPlug(edit.get(), 0);
        // Pause and resume return the editor to the front before the second round, and again
        // before its list is read.
        edit.pause().resume();
        addPlug(edit.get(), 1);
        edit.pause().resume();
        // Item 2 of the editor's list holds the plug rows in socket_linear. The wait ends when
        // both are there: Kettle was ticked at position 0 and Heater at position 1.
        final RecyclerView devices = (RecyclerView) edit.get().findViewById(R.id.recyclerview);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return devices.getAdapter() != null
                        && ((ViewGroup) StudyInfraredDeviceListActivityTest.item(devices, 2).findViewById(R.id.socket_linear)).getChildCount() == 2;
            }
        });
        // item binds a fresh holder, so these rows come from the adapter's current data rather
        // than views already on screen.
        ViewGroup plugs = (ViewGroup) StudyInfraredDeviceListActivityTest.item(devices, 2).findViewById(R.id.socket_linear);
        assertEquals("Kettle", ((TextView) plugs.getChildAt(0).findViewById(R.id.socketName)).getText().toString());
        assertEquals("Heater", ((TextView) plugs.getChildAt(1).findViewById(R.id.socketName)).getText().toString());
    }

    /**
     * Ticking and then unticking the same plug across a rebuild of the list must leave nothing
     * picked, so Complete gives the not_select_device toast.
     */
    @Test
    public void plugTickedAndUntickedAfterTheListIsRedrawnIsNotAdded() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Hall");
        CameraTestSupport.bindPlug("16PLUG01", "Kettle");
        // This screen is opened straight from an intent, so the camera_address preference and the
        // scenceEntity extra are set by hand.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("camera_address", addressId).commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityScenceAddDevice.class);
        open.putExtra("scenceEntity", CameraTestSupport.addScene(addressId, "Evening"));
        ActivityScenceAddDevice add = Robolectric.buildActivity(ActivityScenceAddDevice.class, open).setup().get();
        final ListView kinds = (ListView) add.findViewById(R.id.lv_activityaddscence);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return kinds.getAdapter() != null;
            }
        });
        // Each getView call builds a new row with a new nested list, so the second tap lands on a
        // freshly bound checkbox. That checkbox's state can only come from what the first tap
        // recorded.
        ListView plugs = (ListView) kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.lv_fragmentroom_sensor);
        plugs.getAdapter().getView(0, null, plugs).findViewById(R.id.sensor_selector).performClick();
        // the list is drawn again before the second tap
        plugs = (ListView) kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.lv_fragmentroom_sensor);
        plugs.getAdapter().getView(0, null, plugs).findViewById(R.id.sensor_selector).performClick();
        add.findViewById(R.id.tv_activityaddscence_complete).performClick();
        // ShadowToast returns the text of the most recent toast shown in the test.
        assertEquals(add.getString(R.string.not_select_device), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recreating the editor, as a screen turn does, must leave exactly one child in fl_scene_edit
     * and not a second copy of its content.
     */
    @Test
    public void sceneEditorTurnedWithTheScreenIsShownOnce() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivitySceneEdit.class);
        open.putExtra("scenceEntity", CameraTestSupport.addScene(addressId, "Evening"));
        ActivityController<ActivitySceneEdit> edit = Robolectric.buildActivity(ActivitySceneEdit.class, open).setup();
        edit.recreate();
        assertEquals(1, ((ViewGroup) edit.get().findViewById(R.id.fl_scene_edit)).getChildCount());
    }

    /**
     * Evening is ticked, the tap on the add tile has no effect, the pick survives pause and
     * resume, and delete leaves only Morning, both on screen and in the SDK.
     */
    @Test
    public void sceneTickedAndDeletedIsGoneFromTheGridAndTheCloud() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Hall");
        ActivityController<ActivityScenceModel> opened = openScenes(addressId, "Evening", "Morning");
        ActivityScenceModel model = opened.get();
        final GridView scences = (GridView) model.findViewById(R.id.gv_scencemodel);
        // The right menu button is tapped before the item clicks, which then pick scenes for the
        // delete that follows.
        UserSession.tap(model.findViewById(R.id.but_menu_right));
        View evening = scences.getChildAt(0);
        assertEquals("Evening", ((TextView) evening.findViewById(R.id.tv_content)).getText().toString());
        scences.performItemClick(evening, 0, 0);
        // The add tile is not a scene, so it is not selected for deletion.
        scences.performItemClick(scences.getChildAt(2), 2, 0);
        // Leaving the screen and coming back keeps the pick.
        opened.pause().resume();
        // A fixed one-second pause, with waitFor used only as a loop on the clock, lets work
        // started by resume run before delete is tapped.
        final long settled = System.currentTimeMillis() + 1000;
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
        UserSession.tap(model.findViewById(R.id.tv_edit_delete));
        // Two children remain: Morning and the add tile.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scences.getChildCount() == 2;
            }
        });
        assertEquals("Morning", ((TextView) scences.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The SDK must also hold exactly one scene for the address, named Morning, so the delete
        // reached storage and not only the adapter.
        assertEquals(1, SDK.getInstance().getAllScenceByAddress(addressId).allscence.size());
        assertEquals("Morning", SDK.getInstance().getAllScenceByAddress(addressId).allscence.get(0).scence_name);
    }

    /**
     * On the linkage screen the front door is tapped twice and the back door once; only the back
     * door may end up linked to the scene.
     */
    @Test
    public void sensorTappedTwiceIsNotLinkedToTheScene() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Hall");
        // homeBindSensors takes a room id, so a room is added first and its id is read back as the
        // address's first room.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addRoomByAddress(addressId, "Living room", "", 1));
        String roomId = SDK.getInstance().getAllRoomByAddress(addressId).allrooms.get(0).roomid;
        // Each door uses its name as its serial number, which is why the sensor_id checked at the
        // end reads "Back door".
        for (String name : new String[]{"Front door", "Back door"}) {
            SDKCommonDef.AppSensorInfo door = new SDKCommonDef.AppSensorInfo();
            door.serial_number = name;
            door.sensor_name = name.getBytes();
            door.type = SDKCommonDef.ESensorType.E_MAGNETIC_DOOR;
            assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().homeBindSensors(roomId, "A1B2C3D4", door));
        }
        ActivityScenceModel model = openScenes(addressId, "Evening").get();
        GridView scences = (GridView) model.findViewById(R.id.gv_scencemodel);
        scences.performItemClick(scences.getChildAt(0), 0, 0);
        ActivitySceneEdit edit = Robolectric.buildActivity(ActivitySceneEdit.class, shadowOf(model).getNextStartedActivity()).setup().get();
        // the edit menu's "set linkage condition"
        edit.findViewById(R.id.but_menu_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_pop);
        // Position 1 is the second popup entry; its click starts ActivityLinkageSetting.
        items.getAdapter().getView(1, null, items).performClick();
        final ActivityLinkageSetting linkage = Robolectric.buildActivity(ActivityLinkageSetting.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        final RecyclerView sensors = (RecyclerView) linkage.findViewById(R.id.recyclerview);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both doors must be listed before any tap, so that children 0 and 1 exist.
                return sensors.getChildCount() == 2;
            }
        });
        // the front door on and off again, then the back door
        UserSession.tap(sensors.getChildAt(0).findViewById(R.id.sensor_relativelayout));
        UserSession.tap(sensors.getChildAt(0).findViewById(R.id.sensor_relativelayout));
        UserSession.tap(sensors.getChildAt(1).findViewById(R.id.sensor_relativelayout));
        // The right menu button ends the screen; the wait returns once it is finishing, after
        // which the SDK is queried.
        linkage.findViewById(R.id.but_menu_right).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return linkage.isFinishing();
            }
        });
        // The linkage is looked up by the id of the address's only scene, Evening.
        String sceneId = SDK.getInstance().getAllScenceByAddress(addressId).allscence.get(0).scence_id;
        java.util.List<SDKCommonDef.LinkageScenceAlarm> linked = SDK.getInstance().getLinkageScenceAlarm(sceneId).ipc_linkagescences;
        // Exactly one entry, and that entry the back door, shows that the second tap cleared the
        // front door's pick.
        assertEquals(1, linked.size());
        assertEquals("Back door", linked.get(0).sensor_id);
    }
}
