/*
 * Robolectric tests of the sensor list reached from a camera's page. One test deletes a bound
 * sensor through its item menu. Two tests add devices by scanning a code in CaptureActivity, which
 * hands off to ActivityAddSensor for a light switch or to SensorPanelActivity for a scene panel.
 * Each test starts from ActivityCameraListTest.openCamera, follows started-activity intents from
 * screen to screen, and checks the result in the SDK singleton. findList and choose reach dialog
 * lists that the tests do not look up by id; other test classes reuse findList.
 */
package com.garleno.zzwcamera.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySensorsListTest {

    /**
     * Runs after every test, handing teardown of what the tests opened through CameraTestSupport
     * back to that helper.
     */
    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    /**
     * Depth-first search that returns the first ListView at or under v, checking v itself before
     * its children; it returns null when nothing is found or when v is neither a ListView nor a
     * ViewGroup.
     */
    static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        // Children are searched in index order, and the first non-null result stops the loop, so a
        // list earlier in the tree wins over a later one.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    /**
     * A door sensor bound directly to camera A1B2C3D4 shows as the list's one row. Delete and
     * confirm from its menu must empty both the SDK and the adapter.
     */
    @Test
    public void sensorOfTheCameraIsListedAndDeleted() {
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        SDKCommonDef.AppSensorInfo sensor = new SDKCommonDef.AppSensorInfo();
        sensor.serial_number = "04DOOR01";
        sensor.sensor_name = "Back door".getBytes();
        sensor.type = SDKCommonDef.ESensorType.E_MAGNETIC_DOOR;
        sensor.sensor_child = new ArrayList<SDKCommonDef.SensorChildEntity>();
        // The room argument is null here, unlike the room-bound sensors in the other tests.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().homeBindSensors(null, "A1B2C3D4", sensor));

        camera.findViewById(R.id.rv_sensor).performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ActivitySensorsList.class.getName(), next.getComponent().getClassName());
        ActivitySensorsList activity = Robolectric.buildActivity(ActivitySensorsList.class, next).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });

        // performItemClick still calls the item click listener when the view passed is null, here
        // for row 0, and that click opens the menu dialog.
        list.performItemClick(null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's list is found by walking its decor view; entry 1 leads to the confirm dialog
        // that is read next.
        findList(menu.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The positive button confirms. The wait ends only when the SDK reports no sensors for the
        // camera and the adapter count is 0.
        confirm.findViewById(R.id.tv_materialdialog_positive).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SDK.getInstance().userGetAddressIpcSensors("A1B2C3D4").sensors.isEmpty() && list.getAdapter().getCount() == 0;
            }
        });
    }

    /**
     * Scanning a light-switch code must open ActivityAddSensor with the first light's fields
     * showing. Connecting must store an E_LIGHT_CONTROL sensor whose first child has the typed
     * light name and the chosen room.
     */
    @Test
    public void scannedLightSwitchIsAddedInLightMode() throws Exception {
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        // The address id comes from the camera_address preference, so the room is added to that
        // same address.
        String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addRoomByAddress(addressId, "Study", "", 1));
        // Robolectric's grantPermissions makes the camera permission read as granted before the
        // scan button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        camera.findViewById(R.id.rv_sensor).performClick();
        ActivitySensorsList sensors = Robolectric.buildActivity(ActivitySensorsList.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        sensors.findViewById(R.id.but_menu_right).performClick();
        Intent scan = shadowOf(sensors).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // A 240 by 240 frame carrying the code text is decoded directly; the screen started next
        // depends on the code, ActivityAddSensor here and SensorPanelActivity in the next test.
        capture.decodeFrame(ActivityAddCamereTest.frame("07LAMP0001", 240), 240, 240);
        Intent add = shadowOf(capture).getNextStartedActivity();
        assertEquals(ActivityAddSensor.class.getName(), add.getComponent().getClassName());

        final ActivityAddSensor activity = Robolectric.buildActivity(ActivityAddSensor.class, add).setup().get();
        // a one-way light switch: the first light's own name and room
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_light1).getVisibility());
        ((EditText) activity.findViewById(R.id.edit_input_name)).setText("Wall switch");
        ((EditText) activity.findViewById(R.id.edit_input_name_light1)).setText("Desk lamp");
        // The room button is clicked again on each poll until a fragment tagged roomDialog1
        // exists; executePendingTransactions commits a pending show so findFragmentByTag can see
        // it in the same poll.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                activity.findViewById(R.id.but_choose_room_1).performClick();
                activity.getSupportFragmentManager().executePendingTransactions();
                return activity.getSupportFragmentManager().findFragmentByTag("roomDialog1") != null;
            }
        });
        // The dialog fragment's view is the list itself; the wait ends once it holds the address's
        // one room, Study.
        final ListView rooms = (ListView) activity.getSupportFragmentManager().findFragmentByTag("roomDialog1").getView();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rooms.getAdapter().getCount() == 1;
            }
        });
        rooms.performItemClick(null, 0, 0);
        activity.findViewById(R.id.but_connect).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Sensor 0 of the camera is the new light. Its first child holds the per-light name and
        // the id of the address's only room.
        SDKCommonDef.AppSensorInfo light = SDK.getInstance().userGetAddressIpcSensors("A1B2C3D4").sensors.get(0);
        assertEquals(SDKCommonDef.ESensorType.E_LIGHT_CONTROL, light.type);
        assertEquals("Desk lamp", light.sensor_child.get(0).device_name);
        assertEquals(SDK.getInstance().getAllRoomByAddress(addressId).allrooms.get(0).roomid, light.sensor_child.get(0).roomid);
    }

    /**
     * A scanned scene panel must be bound to the camera chosen for it, E5F6G7H8 named Hall, while
     * the camera whose page began the scan keeps no sensors.
     */
    @Test
    public void scannedScenePanelIsBoundToTheCameraChosenForIt() throws Exception {
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        CameraTestSupport.boundCamera(addressId, "E5F6G7H8", "Hall");
        CameraTestSupport.addScene(addressId, "Evening");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        camera.findViewById(R.id.rv_sensor).performClick();
        ActivitySensorsList sensors = Robolectric.buildActivity(ActivitySensorsList.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        sensors.findViewById(R.id.but_menu_right).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(sensors).getNextStartedActivity()).setup().get();
        capture.decodeFrame(ActivityAddCamereTest.frame("28PANEL001", 240), 240, 240);
        Intent add = shadowOf(capture).getNextStartedActivity();
        assertEquals(SensorPanelActivity.class.getName(), add.getComponent().getClassName());

        final SensorPanelActivity panel = Robolectric.buildActivity(SensorPanelActivity.class, add).setup().get();
        ((EditText) panel.findViewById(R.id.et_activitysensorpanle_name)).setText("Hall panel");
        choose(panel, R.id.tv_activityscencepanle_ipc_name, "Hall");
        // Each of the four scene labels is set to Evening, the address's one scene.
        for (int label : new int[]{R.id.tv_activityscencepanle_home, R.id.tv_activityscencepanle_leave,
                R.id.tv_activityscencepanle_meet, R.id.tv_activityscencepanle_close})
            choose(panel, label, "Evening");
        panel.findViewById(R.id.btn_activitysecencepanle_add).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return panel.isFinishing();
            }
        });
        // The panel's serial number is found under the chosen camera, and the count of 0 below
        // shows it was not also bound to the first camera.
        assertEquals("28PANEL001", SDK.getInstance().userGetAddressIpcSensors("E5F6G7H8").sensors.get(0).serial_number);
        assertEquals(0, SDK.getInstance().userGetAddressIpcSensors("A1B2C3D4").sensors.size());
    }

    /** Taps the label until its list has loaded and picks the entry of that name. */
    private static void choose(final SensorPanelActivity panel, final int label, String entry) {
        // Clearing the remembered latest alert dialog means the wait below sees only a dialog
        // opened by this label, not one left from an earlier call.
        ShadowAlertDialog.reset();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The label is clicked again on each poll until some alert dialog is showing,
                // which covers a list that is still loading.
                panel.findViewById(label).performClick();
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The entry is found by its text among the dialog items and clicked by index; with the
        // items Garden and Hall, for example, Hall gives index 1, and an absent entry gives
        // indexOf's -1.
        list.clickOnItem(Arrays.asList(list.getItems()).indexOf(entry));
    }
}
