/*
 * Robolectric tests of the learning infrared repeater. cameraWithRepeater binds the repeater in
 * the address's one room; the tests then add appliances to it and learn keys on
 * ApplianceStudyActivity. They also check that learned keys show on ApplianceStudyControlActivity
 * and that a key can be sent from the rooms tab. Screens are reached by taking the next started
 * intent from the launching activity's shadow, and every later load is awaited with
 * CameraTestSupport.waitFor. The static helpers are shared; item is also used by
 * ActivitySceneEditTest.
 */
package com.garleno.zzwcamera.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyInfraredDeviceListActivityTest {

    /**
     * Runs after every test, handing teardown of what the tests opened through CameraTestSupport
     * back to that helper.
     */
    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }

    /** The camera page of a camera with a learning infrared repeater in the address's one room. */
    static ActivityCameraList cameraWithRepeater() {
        // The room is added to the address stored under camera_address, and its id, read back as
        // the first room, is where the repeater is bound.
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addRoomByAddress(addressId, "Living room", "", 1));
        SDKCommonDef.AppSensorInfo repeater = new SDKCommonDef.AppSensorInfo();
        repeater.serial_number = "40IR0001";
        repeater.sensor_name = "Remote".getBytes();
        repeater.type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING;
        String roomId = SDK.getInstance().getAllRoomByAddress(addressId).allrooms.get(0).roomid;
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().homeBindSensors(roomId, "A1B2C3D4", repeater));
        return camera;
    }

    /** The view of item position of a RecyclerView, bound as the list binds it. */
    static View item(RecyclerView rv, int position) {
        // Creating and binding a holder directly gives the item's view without a layout pass, even
        // for a position not on screen; the returned view is new and is not a child of rv.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void waitForItems(final RecyclerView rv, final int count) {
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait continues until the adapter exists and reports exactly count items; a
                // count that is higher or lower keeps it waiting.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
            }
        });
    }

    /** Chooses the only room of the room dialog that the activity shows under tag. */
    static void chooseRoom(final FragmentActivity activity, final View button, final String tag) {
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The button is clicked only while no fragment with this tag exists, so later
                // polls do not open a second dialog; the wait ends when that dialog's list holds
                // exactly one room.
                if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null)
                    button.performClick();
                activity.getSupportFragmentManager().executePendingTransactions();
                ListView rooms = activity.getSupportFragmentManager().findFragmentByTag(tag) == null ? null
                        : (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
                return rooms != null && rooms.getAdapter().getCount() == 1;
            }
        });
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView()).performItemClick(null, 0, 0);
    }

    static void waitForBackground(final View view, final int res) {
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The drawable's shadow gives the resource id it was created from; a null
                // background, or one from another resource, keeps the wait going.
                return view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == res;
            }
        });
    }

    /**
     * Full path through the sensor list, the repeater's menu, the study list and the add screen.
     * On the new TV's remote, an unlearned on key opens the learning screen; after learning
     * succeeds and the remote resumes, the key shows the learned image.
     */
    @Test
    public void applianceAddedToTheRepeaterLearnsAKey() {
        ActivityCameraList camera = cameraWithRepeater();
        camera.findViewById(R.id.rv_sensor).performClick();
        ActivitySensorsList sensors = Robolectric.buildActivity(ActivitySensorsList.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) sensors.findViewById(R.id.listview);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // The list's one row is the repeater; its menu dialog's list is found with
        // ActivitySensorsListTest.findList.
        list.performItemClick(null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // the menu's third entry, offered for learning repeaters only
        ActivitySensorsListTest.findList(menu.getWindow().getDecorView()).performItemClick(null, 2, 2);
        Intent study = shadowOf(sensors).getNextStartedActivity();
        assertEquals(StudyInfraredDeviceListActivity.class.getName(), study.getComponent().getClassName());
        StudyInfraredDeviceListActivity studyList = Robolectric.buildActivity(StudyInfraredDeviceListActivity.class, study).setup().get();

        // add a TV in the living room
        studyList.findViewById(R.id.but_menu_right).performClick();
        StudyInfraredAddDeviceActivity add = Robolectric.buildActivity(StudyInfraredAddDeviceActivity.class, shadowOf(studyList).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_activitystudyinfrareddevic_name)).setText("Living TV");
        chooseRoom(add, add.findViewById(R.id.tv_activitystudyinfrareddevice_select_room), "infraredroomlist");
        // The first appliance type is picked; item gives a freshly bound row, so the click reaches
        // that row's own listener.
        item((RecyclerView) add.findViewById(R.id.rv_activitystudyinfrareddevice), 0).findViewById(R.id.ll_item_studyinfraredtype).performClick();
        // The right menu button saves; the add screen finishes and starts
        // ApplianceStudyControlActivity for the new appliance.
        add.findViewById(R.id.but_menu_right).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        Intent control = shadowOf(add).getNextStartedActivity();
        assertEquals(ApplianceStudyControlActivity.class.getName(), control.getComponent().getClassName());

        // its "on" key is not learned yet: a tap opens the learning screen
        ActivityController<ApplianceStudyControlActivity> remote = Robolectric.buildActivity(ApplianceStudyControlActivity.class, control).setup();
        remote.get().findViewById(R.id.ll_switch_open).performClick();
        Intent learn = shadowOf(remote.get()).getNextStartedActivity();
        assertEquals(ApplianceStudyActivity.class.getName(), learn.getComponent().getClassName());
        final ApplianceStudyActivity learning = Robolectric.buildActivity(ApplianceStudyActivity.class, learn).setup().get();
        // Learning is started; the over button becomes visible only once learning is under way,
        // and tapping it leads to the learn_success status.
        learning.findViewById(R.id.fl_activitystudy_start).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return learning.findViewById(R.id.btn_activitystudy_over).getVisibility() == View.VISIBLE;
            }
        });
        learning.findViewById(R.id.btn_activitystudy_over).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return learning.getString(R.string.learn_success).equals(((TextView) learning.findViewById(R.id.tv_activitystudy_staus)).getText().toString());
            }
        });

        // back on the remote, the key shows as learned
        remote.pause().resume();
        // The on key's icon is checked to come from camera_devices_open, which marks the key as
        // learned.
        waitForBackground(remote.get().findViewById(R.id.iv_switch_open), R.mipmap.camera_devices_open);
    }

    /**
     * Tapping the first type twice must leave no type picked, so saving shows the select_type
     * toast instead.
     */
    @Test
    public void typeTappedTwiceIsNotSelected() {
        cameraWithRepeater();
        // The screen is opened straight from an intent here, so the camera id, repeater serial and
        // id, and the add mode are set as extras by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyInfraredAddDeviceActivity.class);
        intent.putExtra("ipcid", "A1B2C3D4");
        intent.putExtra("sensorSerialNumber", "40IR0001");
        intent.putExtra("sensorId", "40IR0001");
        intent.putExtra("opentype", "add");
        StudyInfraredAddDeviceActivity add = Robolectric.buildActivity(StudyInfraredAddDeviceActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_activitystudyinfrareddevic_name)).setText("Living TV");
        chooseRoom(add, add.findViewById(R.id.tv_activitystudyinfrareddevice_select_room), "infraredroomlist");
        View tv = item((RecyclerView) add.findViewById(R.id.rv_activitystudyinfrareddevice), 0).findViewById(R.id.ll_item_studyinfraredtype);
        tv.performClick();
        tv.performClick();
        add.findViewById(R.id.but_menu_right).performClick();
        assertEquals(add.getString(R.string.select_type), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A room dialog that is open when the activity is recreated must come back under the
     * infraredroomlist tag.
     */
    @Test
    public void roomListOpenWhenTheScreenTurnsIsRestored() {
        cameraWithRepeater();
        ActivityController<StudyInfraredAddDeviceActivity> add = Robolectric.buildActivity(StudyInfraredAddDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyInfraredAddDeviceActivity.class)).setup();
        add.get().findViewById(R.id.tv_activitystudyinfrareddevice_select_room).performClick();
        // The pending show is committed before recreate, so the dialog is part of the saved
        // fragment state.
        add.get().getSupportFragmentManager().executePendingTransactions();
        add.recreate();
        assertNotNull(add.get().getSupportFragmentManager().findFragmentByTag("infraredroomlist"));
    }

    /**
     * A TV whose on key, number 1, was learned through the SDK is reached from the rooms tab
     * through the repeater row and the appliance list. Its remote must show the key as learned,
     * and a tap must make the SDK record value 1 for the TV.
     */
    @Test
    public void learnedKeyIsSentFromTheRoomsTab() {
        cameraWithRepeater();
        SDKCommonDef.SensorChildEntity tv = new SDKCommonDef.SensorChildEntity();
        tv.device_name = "Bedroom TV";
        tv.sensor_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING;
        tv.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_TV.value();
        // The appliance is added with a null room; the returned id is used for learning and for
        // the final check.
        String tvId = SDK.getInstance().addHomeAppliance("A1B2C3D4", "40IR0001", null, tv).home_appliance_id;
        // the "on" key was learned earlier
        SDKCommonDef.ApplianceScenceKeySceneInfo on = new SDKCommonDef.ApplianceScenceKeySceneInfo();
        on.key_number = 1;
        // Learning is started and then stopped with the key info whose key_number is 1, so the
        // remote later finds the on key learned.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().startStudyApplianceButton("A1B2C3D4", "40IR0001", "40IR0001", tvId, 1));
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().stopStudyApplianceButton("A1B2C3D4", "40IR0001", "40IR0001", tvId, false, on));

        // Rooms tab: the repeater, then its TV
        final ActivityMain main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD,
                RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null)).get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.tabmain_viewPager)).setCurrentItem(1);
        // Page 1 of the main pager is the rooms tab; its list shows four items, with the
        // repeater's row last, at index 3.
        RecyclerView rooms = (RecyclerView) main.findViewById(R.id.rv_fragmentroom);
        waitForItems(rooms, 4);
        View repeater = item(rooms, 3);
        TextView name = (TextView) repeater.findViewById(R.id.homeappliance_name);
        assertEquals("Remote", name.getText().toString());
        name.performClick();
        ControlHomeApplianceActivity appliances = Robolectric.buildActivity(ControlHomeApplianceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) appliances.findViewById(R.id.rv_activitycontrolhomeappliance);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        // Tapping the appliance's name opens its remote, ApplianceStudyControlActivity.
        UserSession.tap(list.getChildAt(0).findViewById(R.id.tv_item_studyinfraredlist));
        ApplianceStudyControlActivity remote = Robolectric.buildActivity(ApplianceStudyControlActivity.class, shadowOf(appliances).getNextStartedActivity()).setup().get();
        waitForBackground(remote.findViewById(R.id.iv_switch_open), R.mipmap.camera_devices_open);

        remote.findViewById(R.id.ll_switch_open).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the repeater sent key 1 to the TV
                ArrayList<SDKCommonDef.SensorChildEntity> tvs = SDK.getInstance().getHomeAppliance("A1B2C3D4", "40IR0001", "40IR0001").home_appliances;
                // The TV is matched by its id, and the wait ends once its device_value is 1, the
                // number of the key that was sent.
                return tvId.equals(tvs.get(0).device_id) && tvs.get(0).device_value == 1;
            }
        });
    }
}
