package com.garleno.zzwcamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyInfraredDeviceListActivityTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    @Test
    public void appliancesOfTheInfraredRepeaterAreListed() {
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        SDKCommonDef.AppSensorInfo repeater = new SDKCommonDef.AppSensorInfo();
        repeater.serial_number = "40IR0001";
        repeater.sensor_name = "Remote".getBytes();
        repeater.type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING;
        repeater.sensor_child = new ArrayList<SDKCommonDef.SensorChildEntity>();
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().homeBindSensors(null, "A1B2C3D4", repeater));
        SDKCommonDef.SensorChildEntity tv = new SDKCommonDef.SensorChildEntity();
        tv.device_name = "Living TV";
        tv.sensor_type = SDKCommonDef.ESensorType.E_TV_IR_REPEATER;
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addHomeAppliance("A1B2C3D4", "40IR0001", null, tv).res);

        camera.findViewById(R.id.rv_sensor).performClick();
        ActivitySensorsList sensors = Robolectric.buildActivity(ActivitySensorsList.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) sensors.findViewById(R.id.listview);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // the menu's third entry, offered for learning repeaters only
        ActivitySensorsListTest.findList(menu.getWindow().getDecorView()).performItemClick(null, 2, 2);
        Intent study = shadowOf(sensors).getNextStartedActivity();
        assertEquals(StudyInfraredDeviceListActivity.class.getName(), study.getComponent().getClassName());

        StudyInfraredDeviceListActivity activity = Robolectric.buildActivity(StudyInfraredDeviceListActivity.class, study).setup().get();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_activitustudyinfrared);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                rv.measure(0, 0);
                rv.layout(0, 0, 1000, 1000);
                return rv.getChildCount() == 1;
            }
        });
        assertEquals("Living TV", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_studyinfraredlist)).getText().toString());
    }
}
