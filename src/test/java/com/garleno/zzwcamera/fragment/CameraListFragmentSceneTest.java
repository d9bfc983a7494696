/*
 * Logs in through CameraTestSupport with an address, a bound camera and a plug, then gives a new
 * scene one device entry that sets the plug's status to 1. It opens ActivityMain for that address,
 * waits for the single scene row, checks its label and taps it. It then waits until the SDK
 * reports the plug's status as 1 and the switch success toast is the latest toast.
 */
package com.garleno.zzwcamera.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.garleno.zzwcamera.activity.ActivityMain;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;
import com.torrovia.doorbellphone.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraListFragmentSceneTest {

    @org.junit.After
    public void close() throws InterruptedException {
        // Runs after each test method, including one that failed, so the next test does not
        // inherit what this one set up.
        CameraTestSupport.closeAll();
    }


    @Test
    public void tappedQuickSceneIsOpened() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Hall");
        CameraTestSupport.bindPlug("16PLUG01", "Kettle");
        // Index 0 is the plug bound just above, which is the only home device this test adds to
        // the address.
        final String plugId = SDK.getInstance().homeDeviceStatus(addressId).device.get(0).device_id;
        // the scene "Leave home" switches the plug on
        SDKCommonDef.ScenceEntity scence = CameraTestSupport.addScene(addressId, "Leave home");
        SDKCommonDef.ScenceDeviceEntity on = new SDKCommonDef.ScenceDeviceEntity();
        on.device_id = plugId;
        on.ipc_id = "A1B2C3D4";
        on.scence_status = 1;
        // The edit must succeed before the screen opens, so the scene row it later shows already
        // carries the plug entry.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().editScence(scence, new SDKCommonDef.ScenceDeviceEntity[]{on}));

        final ActivityMain activity = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId).get();
        final RecyclerView scenes = (RecyclerView) activity.findViewById(R.id.rv_fragmentcamera_switchscene);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one row means the list has bound the single scene added above.
                return scenes.getChildCount() == 1;
            }
        });
        assertEquals("Leave home", ((TextView) scenes.getChildAt(0).findViewById(R.id.tv_fragmentcamera_switchscene)).getText().toString());
        UserSession.tap(scenes.getChildAt(0));
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold in the same check: the plug's status of 1, the value set in the
                // scene entry, and the success text as the latest toast Robolectric recorded.
                return SDK.getInstance().homeDeviceStatus(addressId).device.get(0).device_status == 1
                        && activity.getString(R.string.switch_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
