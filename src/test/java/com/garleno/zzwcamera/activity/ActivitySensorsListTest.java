package com.garleno.zzwcamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySensorsListTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    @Test
    public void sensorOfTheCameraIsListedAndDeleted() {
        ActivityCameraList camera = ActivityCameraListTest.openCamera("A1B2C3D4", "Garden", true);
        SDKCommonDef.AppSensorInfo sensor = new SDKCommonDef.AppSensorInfo();
        sensor.serial_number = "04DOOR01";
        sensor.sensor_name = "Back door".getBytes();
        sensor.type = SDKCommonDef.ESensorType.E_MAGNETIC_DOOR;
        sensor.sensor_child = new ArrayList<SDKCommonDef.SensorChildEntity>();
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

        list.performItemClick(null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        findList(menu.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_materialdialog_positive).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NorvivikCloud.sensorsOf("A1B2C3D4").isEmpty() && list.getAdapter().getCount() == 0;
            }
        });
    }
}
