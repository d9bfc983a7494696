package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.widget.TextView;

import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraListTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }



    /** Opens the module as the app does, waits for the camera page and taps it. */
    static ActivityCameraList openCamera(String serial, String name, boolean online) {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, serial, name);
        NorvivikCloud.powerOnCamera(serial, online);
        ActivityController<ActivityMain> main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        final DeviceViewPager pager = (DeviceViewPager) main.get().findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 1;
            }
        });
        pager.getChildAt(0).findViewById(R.id.iv_camerafragment_show).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityCameraList.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityCameraList> list = Robolectric.buildActivity(ActivityCameraList.class, next).setup();
        return list.get();
    }

    @Test
    public void armingSwitchArmsTheCamera() {
        final ActivityCameraList activity = openCamera("A1B2C3D4", "Garden", true);
        assertEquals("Garden", ((TextView) activity.findViewById(R.id.camera_name)).getText().toString());
        ((SwitchButton) activity.findViewById(R.id.switch_status)).setChecked(true);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NorvivikCloud.camera("A1B2C3D4").safe_status
                        && activity.getString(R.string.on_securitying).equals(((TextView) activity.findViewById(R.id.tv_ipc_status)).getText().toString());
            }
        });
    }

    @Test
    public void armingAnOfflineCameraTurnsTheSwitchBackAndSaysGatewayOffline() {
        final ActivityCameraList activity = openCamera("A1B2C3D5", "Hall", false);
        final SwitchButton sw = (SwitchButton) activity.findViewById(R.id.switch_status);
        sw.setChecked(true);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.gateway_unline).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(sw.isChecked());
        assertFalse(NorvivikCloud.camera("A1B2C3D5").safe_status);
    }

    @Test
    public void talkStartedDuringLiveViewStopsItsOwnSession() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        final ActivityCameraList activity = openCamera("A1B2C3D4", "Garden", true);
        activity.findViewById(R.id.but_ipc_control).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NorvivikCloud.isWatched("A1B2C3D4") && activity.findViewById(R.id.but_ipc_control).isEnabled();
            }
        });
        activity.findViewById(R.id.but_ipc_talk).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NorvivikCloud.isTalking("A1B2C3D4") && activity.findViewById(R.id.but_ipc_talk).isEnabled();
            }
        });
        activity.findViewById(R.id.but_ipc_talk).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !NorvivikCloud.isTalking("A1B2C3D4");
            }
        });
    }
}
