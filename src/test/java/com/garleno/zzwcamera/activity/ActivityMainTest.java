package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.widget.TextView;

import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    @Test
    public void firstTabListsTheCamerasOfTheAddress() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Front door");

        ActivityController<ActivityMain> controller = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        final ActivityMain activity = controller.get();
        final DeviceViewPager pager = (DeviceViewPager) activity.findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1;
            }
        });
        TextView name = (TextView) pager.getChildAt(0).findViewById(R.id.tv_camerafragment_device_name);
        assertEquals("Front door", name.getText().toString());
    }

    @Test
    public void newNumberIsRegisteredAndGetsAnAddressNamedAfterTheCell() {
        CameraTestSupport.appPrefs("1");
        CameraTestSupport.openMain("13900000002", "pw2", "");
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                SDKCommonDef.UserGetAddress addrs = com.norvivik.SDK.getInstance().userGetAddress();
                return addrs.res == SDKCommonDef.ErrorCode.ERR_OK && addrs.my_address.size() == 1;
            }
        });
        SDKCommonDef.AddressInfo address = com.norvivik.SDK.getInstance().userGetAddress().my_address.get(0);
        assertEquals(CameraTestSupport.CELL, address.name);
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, com.norvivik.SDK.getInstance().userLogin("13900000002", "pw2", 2, SDKCommonDef.LangType.Lang_chs, "UTC+8", 28800, "1234", 1).res);
    }
}
